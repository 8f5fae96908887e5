/*
 * Serializable holder for a navigation request: a page type, a target URL, a method string and a
 * JSON params object. Each is exposed through a plain getter and setter with no checks, so any
 * field may stay null.
 */
package com.alibaba.android.halo.base.event.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class OpenUrl implements Serializable {

    /**
     * PAGE_TYPE_XXX
     */
    public String pageType;

    /**
     * http or metaUrl
     */
    public String url;

    public String method;

    public JSONObject params;

    public String getMethod() {
        return method;
    }

    public String getPageType() {
        return pageType;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
