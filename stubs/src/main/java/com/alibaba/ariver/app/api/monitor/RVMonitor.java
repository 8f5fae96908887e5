/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.app.api.monitor;

public class RVMonitor {
    public void flowLog(String event, String log, String module, String appId, Object a4, Object a5) {}
}
