/* Stand-in for the EFS performance SDK (com.efs.sdk.* parts not in the tree): traces are kept in memory and logs printed to logcat. */
package com.efs.sdk.h5pagesdk;

import android.webkit.WebView;

/** Marks web views whose pages the SDK would watch; it adds no bridge of its own. */
public class H5Manager {
    public static synchronized void enableJavaScriptBridge(WebView webView) {
    }
}
