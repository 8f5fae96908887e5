/*
 * Extends BaseVideoInfoBean with only a live id and a replay URL, both strings that remain null
 * until their setters run.
 */
package com.quanoto.android.miaojie_live_bundle.model;

public class LiveReplayBean extends BaseVideoInfoBean {
    private String liveId;
    private String replayUrl;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }
}
