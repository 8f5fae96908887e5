/*
 * Carries the credentials as a mutable bean: each field has one getter and one setter that store
 * and return it as is, with no checks, and Serializable lets it go into an Intent or Bundle extra.
 */
package com.quanoto.android.miaojie_compat.model;

import java.io.Serializable;

/** The credentials of one RTC call as the call page hands them over: app, user, channel and token. */
public class InTimeRtcAuthInfo implements Serializable {
    private String appId;
    private String userId;
    private String channelId;
    private String nonce;
    /**
     * A primitive, so a timestamp that was never set reads as 0, while the string fields read as
     * null.
     */
    private long timestamp;
    private String token;
    private String gslb;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGslb() {
        return gslb;
    }

    public void setGslb(String gslb) {
        this.gslb = gslb;
    }
}
