/*
 * Holds a page's template description and its JSON data. The two-argument constructor sets both
 * fields, and the no-argument constructor leaves them null.
 */
package com.taobao.quatavio.dinamicx.base.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class DXPageDataBean {

    public DXPageDataBean(){}
    public DXPageDataBean(TemplateInfoBean container, JSONObject data){
        this.container = container;
        this.data = data;
    }
    public static class TemplateInfoBean{
        public String name;
        // 容器类型
        public String containerType;
        // dx模版版本
        public String version;
        public String url;
        public List<String> type;
    }
    public TemplateInfoBean container;
    public JSONObject data;


}
