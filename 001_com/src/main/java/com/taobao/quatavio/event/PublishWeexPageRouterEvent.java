/*
 * Pairs a store id with a page URL. The two constants give the custom-scheme URLs for the edit
 * page and the cover-edit page.
 */
package com.taobao.quatavio.event;

/**
 * 发布weex页面跳转事件
 */

public class PublishWeexPageRouterEvent {

    public static final String EDIT_PAGE_URL = "miaojie://content/edit";
    public static final String EDITCOVER_PAGE_URL = "miaojie://content/editCover";

    public String storeId;
    public String pageUrl;

    public PublishWeexPageRouterEvent(String storeId, String pageUrl) {
        this.storeId = storeId;
        this.pageUrl = pageUrl;
    }
}
