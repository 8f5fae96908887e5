package com.alibaba.android.halo.base.track;

/** The store page a Halo page tracks under: page name, business code, app code and page id. */
public class AstoreInfo {
    private final String page;
    private final String bizCode;
    private final String appCode;
    private final String pageId;

    public AstoreInfo(String page, String bizCode, String appCode, String pageId) {
        this.page = page;
        this.bizCode = bizCode;
        this.appCode = appCode;
        this.pageId = pageId;
    }

    public String getPage() {
        return page;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getPageId() {
        return pageId;
    }
}
