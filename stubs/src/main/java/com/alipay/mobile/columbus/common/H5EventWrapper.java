/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

/** An H5 container event's data: the mini app it came from. */
public class H5EventWrapper {
    private final String tinyAppId;

    public H5EventWrapper(String tinyAppId) {
        this.tinyAppId = tinyAppId;
    }

    public String getTinyAppId() {
        return tinyAppId;
    }
}
