/*
 * Bundles a tab index with three strings. One constructor sets all of them without checks, so any
 * of the strings may be null.
 */
package com.taobao.quatavio.event;

/**
 * 首页外部跳转事件
 */
public class HomeOutJumpEvent {
    public int tabIndex = 0;
    public String resourceId;
    public String itemIds;
    public String queryData;

    public HomeOutJumpEvent(int tabIndex, String resourceId, String itemIds, String queryData) {
        this.tabIndex = tabIndex;
        this.resourceId = resourceId;
        this.itemIds = itemIds;
        this.queryData = queryData;
    }
}
