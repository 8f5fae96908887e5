/*
 * Plain mutable holder for five string values: tab index, source platform, item ids, resource id
 * and share key. Each has a getter and setter with no checks, and every field starts null. Nothing
 * here parses or validates the strings; VideoListData keeps one of these in its queryData field.
 */
package com.quanoto.android.feeds_video_bundle.model;

public class QueryData {
    private String tabIndex;
    private String fromPlatform;
    private String itemIds;
    private String resourceId;
    private String shareKey;

    public String getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(String tabIndex) {
        this.tabIndex = tabIndex;
    }

    public String getFromPlatform() {
        return fromPlatform;
    }

    public void setFromPlatform(String fromPlatform) {
        this.fromPlatform = fromPlatform;
    }

    public String getItemIds() {
        return itemIds;
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }
}
