package com.efs.sdk.net.inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Which requests get a trace header and which one: URL rules to include and to leave out, and the
 * header standard (b3, sw8, sentry-trace, traceparent).
 */
public class RUMNetworkConfig {
    private final String injectTraceHeader;
    private final List<String> injectTraceUrls;
    private final List<String> injectTraceIgnoreUrls;

    public RUMNetworkConfig(String injectTraceHeader, List<String> injectTraceUrls,
                            List<String> injectTraceIgnoreUrls) {
        this.injectTraceHeader = injectTraceHeader == null ? "" : injectTraceHeader;
        this.injectTraceUrls = injectTraceUrls == null ? new ArrayList<>() : injectTraceUrls;
        this.injectTraceIgnoreUrls = injectTraceIgnoreUrls == null ? new ArrayList<>() : injectTraceIgnoreUrls;
    }

    public String getInjectTraceHeader() {
        return injectTraceHeader;
    }

    public List<String> getInjectTraceUrls() {
        return injectTraceUrls;
    }

    public List<String> getInjectTraceIgnoreUrls() {
        return injectTraceIgnoreUrls;
    }
}
