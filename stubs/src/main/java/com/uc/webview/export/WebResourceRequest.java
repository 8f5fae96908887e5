/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export;

import android.net.Uri;


/** A resource request of a UC {@link WebView}: wraps the platform's request. */
public class WebResourceRequest {
    private final android.webkit.WebResourceRequest base;

    public WebResourceRequest(android.webkit.WebResourceRequest base) {
        this.base = base;
    }

    public Uri getUrl() {
        return base.getUrl();
    }
}
