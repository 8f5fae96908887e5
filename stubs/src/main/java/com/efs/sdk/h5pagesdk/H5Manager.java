/* Stand-in for the EFS performance SDK (com.efs.sdk.* parts not in the tree): traces are kept in memory and logs printed to logcat. */
package com.efs.sdk.h5pagesdk;

import android.webkit.WebView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Marks web views whose pages the SDK would watch; it adds no bridge of its own. */
public class H5Manager {
    private static final Set<WebView> enabled = Collections.newSetFromMap(new WeakHashMap<WebView, Boolean>());

    public static synchronized void enableJavaScriptBridge(WebView webView) {
        if (webView != null) {
            enabled.add(webView);
        }
    }

    public static synchronized boolean isEnabled(WebView webView) {
        return enabled.contains(webView);
    }
}
