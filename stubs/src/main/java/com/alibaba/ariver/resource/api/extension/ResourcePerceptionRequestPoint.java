/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

/** Told of each resource a mini app requests. */
public interface ResourcePerceptionRequestPoint extends Extension {
    default void onInitialized() {
    }

    default void onFinalized() {
    }

    void onResourceRequest(String resourceKey, String urlType, Map<String, String> requestHeaders, long requestSystemTime);
}
