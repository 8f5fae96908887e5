package com.quanoto.android.miaojie_live_bundle.model;

/**
 * A live room's status change as the room's message group sends it.
 */
public class MessageLiveStatus {
    private String liveId;
    private String status;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
