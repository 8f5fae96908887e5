package com.alibaba.android.halo.base.event.bean;

import com.alibaba.fastjson.JSONObject;

/** The fields of an "openUrl" event: where to go, the kind of page, the HTTP method and its params. */
public class OpenUrlEventModel {
    private String url;
    private String pageType;
    private String method;
    private JSONObject params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }
}
