/*
 * Holds a pull URL and a push URL for a stream as strings and is Serializable, so it can travel
 * inside LiveInfo as its streamInfo.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

public class LiveStreamInfo implements Serializable {
    private String rtsPullUrl;
    private String rtsPushUrl;

    public String getRtsPullUrl() {
        return rtsPullUrl;
    }

    public void setRtsPullUrl(String rtsPullUrl) {
        this.rtsPullUrl = rtsPullUrl;
    }

    public String getRtsPushUrl() {
        return rtsPushUrl;
    }

    public void setRtsPushUrl(String rtsPushUrl) {
        this.rtsPushUrl = rtsPushUrl;
    }

    /**
     * Prints both URLs in full, single-quoted, with a null URL shown as the word null.
     */
    @Override
    public String toString() {
        return "LiveStreamInfo{" +
                "rtsPullUrl='" + rtsPullUrl + '\'' +
                ", rtsPushUrl='" + rtsPushUrl + '\'' +
                '}';
    }
}
