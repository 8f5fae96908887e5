/*
 * Holds a single replay URL string; it is stored and returned exactly as set, query string
 * included.
 */
package com.quanoto.android.miaojie_live_bundle.model;

public class LiveGoodsExplain {
    /**
     *   "replayUrl": "https://replay.example/video.mp4?OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=YOUR_EXPIRES&Signature=YOUR_SIGNATURE"
     */
    private String replayUrl;

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }
}
