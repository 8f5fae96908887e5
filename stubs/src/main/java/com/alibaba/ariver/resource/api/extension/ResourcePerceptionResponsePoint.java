/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

/** Told of each resource response a mini app receives. */
public interface ResourcePerceptionResponsePoint extends Extension {
    default void onInitialized() {
    }

    default void onFinalized() {
    }

    void onResourceResponse(String resourceKey, int resourceStatusCode, String contentType, Map<String, String> responseHeaders,
                            long responseSystemTime, long consumedBytes);
}
