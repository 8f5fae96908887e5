/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.prepare;

/** How an app package is updated. */
public enum UpdateMode {
    SYNC_FORCE,
    SYNC_TRY,
    ASYNC
}
