package com.quanoto.android.miaojie_live_bundle.model;

/**
 * The data of a live room's group message (a like or a barrage line): the room it belongs to and
 * the text.
 */
public class BarrageMessage {
    private String liveId;
    private String message;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
