/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.engine.api.bridge.model;

public class ApiContext {
    public android.content.Context getAppContext() { return null; }
    public void startActivity(android.content.Intent intent) {}
}
