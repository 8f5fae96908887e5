/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.engine.api.bridge.model;

public class NativeCallContext {
    public String getName() { return null; }
    public com.alibaba.fastjson.JSONObject getParams() { return null; }
}
