/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tools.core.permission;

public class RVToolsChannel {
    public static final String UNKNOWN = "unknown";
    public String getChannel() { return null; }
    public static final String START_BY_OTHER_TOOLS = "start_by_other_tools";
    public String getDescription() { return null; }
    public static final String ASSISTANT_SCAN = "assistant_scan";
}
