/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.integration;

public class RVMain {
    public static com.alibaba.ariver.integration.ipc.server.RVAppRecord getAppRecord(long startToken) { return null; }
}
