/* Stand-in for the mobile gateway RPC SDK's call context (com.alipay.mobile.common.rpc.RpcInvokeContext). See README. */
package com.alipay.mobile.common.rpc;

import java.util.HashMap;
import java.util.Map;

/** Settings of RPC calls made through one proxy: gateway URL, app id/key, headers, log level. */
public class RpcInvokeContext {

    private String gwUrl;
    private String appId;
    private String appKey;
    private int rpcLoggerLevel;
    private final Map<String, String> responseHeaders = new HashMap<>();

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRpcLoggerLevel(int level) {
        this.rpcLoggerLevel = level;
    }

    public void setRequestHeaders(Map<String, String> headers) {
    }

    /** Headers of the last response; empty as no gateway answered. */
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }
}
