/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.engine.api.bridge.extension;

public interface BridgeCallback {
    void sendJSONResponse(com.alibaba.fastjson.JSONObject response);
    void sendBridgeResponse(com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse response);
}
