/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tools.core.permission;

/** Where a dev-tools start came from. */
public enum RVToolsChannel {
    UNKNOWN("unknown", "unknown channel"),
    ALIPAY_HOME_SCAN("alipay_home_scan", "scanned from the home page"),
    ASSISTANT_SCAN("assistant_scan", "scanned by the dev assistant"),
    START_BY_OTHER_TOOLS("start_by_other_tools", "started by another tool");

    private final String channel;
    private final String description;

    RVToolsChannel(String channel, String description) {
        this.channel = channel;
        this.description = description;
    }

    public String getChannel() {
        return channel;
    }

    public String getDescription() {
        return description;
    }
}
