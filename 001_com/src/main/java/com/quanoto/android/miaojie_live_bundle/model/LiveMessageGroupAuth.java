/*
 * Holds three string values named appId, appSign and appToken plus a nested LiveAuth, and is
 * Serializable so it can travel inside LiveInfo as its messageGroupAuth.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

public class LiveMessageGroupAuth implements Serializable {

    private String appId;
    private String appSign;
    private String appToken;
    private LiveAuth auth;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public LiveAuth getAuth() {
        return auth;
    }

    public void setAuth(LiveAuth auth) {
        this.auth = auth;
    }

    /**
     * Prints all four fields in plain text, including appSign and appToken, so these values appear
     * wherever the output is logged.
     */
    @Override
    public String toString() {
        return "LiveMessageGroupAuth{" +
                "appId='" + appId + '\'' +
                ", appSign='" + appSign + '\'' +
                ", appToken='" + appToken + '\'' +
                ", auth=" + auth +
                '}';
    }
}
