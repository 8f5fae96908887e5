/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.api.extension.bridge;

public interface BridgeExtension {
    com.alibaba.ariver.kernel.api.security.Permission permit();
    void onInitialized();
    void onFinalized();
}
