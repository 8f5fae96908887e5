/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tools.core;

public class RVToolsChannelParser {
    public static com.alibaba.ariver.tools.core.permission.RVToolsChannel parseChannel(com.alibaba.ariver.app.api.activity.StartClientBundle a0) { return null; }
}
