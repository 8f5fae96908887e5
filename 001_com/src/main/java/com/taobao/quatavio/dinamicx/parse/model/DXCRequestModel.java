/*
 * Serializable description of a follow-up request: API name, version and a parameter string.
 */
package com.taobao.quatavio.dinamicx.parse.model;

import java.io.Serializable;

public class DXCRequestModel implements Serializable {

    /**
     * 接口
     */
    public String api;

    /**
     * 版本
     */
    public String version;

    /**
     * 请求参数
     */
    public String params;
}
