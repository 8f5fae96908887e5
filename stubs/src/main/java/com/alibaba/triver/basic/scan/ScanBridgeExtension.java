/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.basic.scan;

public class ScanBridgeExtension {
    public void scan(com.alibaba.ariver.app.api.App app, String type, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {}
}
