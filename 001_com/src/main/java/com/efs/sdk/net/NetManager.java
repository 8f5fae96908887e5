package com.efs.sdk.net;

import com.efs.sdk.net.inject.RUMNetworkConfig;

/** The network monitor's settings: the trace-header config, none until the host sets one. */
public final class NetManager {
    private static volatile RUMNetworkConfig injectTraceConfig;

    private NetManager() {
    }

    /** The trace-header config, or null: then no request gets a trace header. */
    public static RUMNetworkConfig getInjectTraceConfig() {
        return injectTraceConfig;
    }

    public static void setInjectTraceConfig(RUMNetworkConfig config) {
        injectTraceConfig = config;
    }
}
