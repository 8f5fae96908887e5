package com.alibaba.ailabs.arnavigatorsdk.bean;

/** The app's config given to init: its id and key at the AR server, and the server's address. */
public class ServerConfigBean {
    private String appId;
    private String appKey;
    private String serverUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /** The server's base address; empty or null for the system property arnav.server. */
    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
