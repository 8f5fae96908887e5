/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.engine.api.bridge.model;

/** Hears whether an engine's init succeeded. */
public interface EngineInitCallback {
    void initResult(boolean success, String message);
}
