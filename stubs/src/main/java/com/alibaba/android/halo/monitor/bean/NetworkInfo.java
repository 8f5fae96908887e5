/* Stand-in for the Halo monitor's data beans (com.alibaba.android.halo.monitor.bean). See README. */
package com.alibaba.android.halo.monitor.bean;

/** The request an alarm point belongs to: its type ("render", "async", ...), api and session. */
public class NetworkInfo {
    private String currentNetworkType;
    private String apiName;
    private String sessionId;

    public NetworkInfo(String currentNetworkType, String apiName, String sessionId) {
        this.currentNetworkType = currentNetworkType;
        this.apiName = apiName;
        this.sessionId = sessionId;
    }

    public String getCurrentNetworkType() {
        return currentNetworkType;
    }

    public String getApiName() {
        return apiName;
    }

    public String getSessionId() {
        return sessionId;
    }
}
