/*
 * Records the network type and API name of one request and tags each instance with a new random
 * UUID at construction.
 */
package com.alibaba.android.halo.base.monitor;

import java.util.UUID;

public class CashInfo {
    public NetworkType currentNetworkType;
    public String apiName;
    public String traceId;
    public String uuid = "";

    public CashInfo(NetworkType currentNetworkType, String apiName) {
        this.currentNetworkType = currentNetworkType;
        this.apiName = apiName;
        this.traceId = traceId;
        this.uuid = UUID.randomUUID().toString();
    }
}
