/*
 * Links a live id to a view count kept as text; its package-private fields can also be read or
 * written directly from this package.
 */
package com.quanoto.android.miaojie_live_bundle.model;

public class MessageLiveViewCount {
    String liveId;
    String viewCount;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
