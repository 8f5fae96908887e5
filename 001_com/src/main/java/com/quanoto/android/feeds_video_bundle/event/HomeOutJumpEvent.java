/*
 * Plain carrier of a tab index and three strings, all set by the constructor and left public and
 * mutable.
 */
package com.quanoto.android.feeds_video_bundle.event;

public class HomeOutJumpEvent {

    public int tabIndex;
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
