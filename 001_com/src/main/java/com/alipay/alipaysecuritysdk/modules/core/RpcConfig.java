package com.alipay.alipaysecuritysdk.modules.core;

/** Settings of an RPC service: the app key and whether it runs in debug mode. */
public class RpcConfig {

    private String appKey;
    private boolean debug;

    public RpcConfig() {
    }

    public RpcConfig(String appKey, boolean debug) {
        this.appKey = appKey;
        this.debug = debug;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
