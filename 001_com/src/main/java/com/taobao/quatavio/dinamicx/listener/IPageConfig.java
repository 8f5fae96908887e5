/*
 * Declares a single source of page configuration as a fastjson JSONObject.
 */
package com.taobao.quatavio.dinamicx.listener;

import com.alibaba.fastjson.JSONObject;

public interface IPageConfig {
    /**
     * 获取 页面配置
     */
    JSONObject getPageConfig();
}
