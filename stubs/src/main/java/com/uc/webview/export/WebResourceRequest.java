/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

/** A resource request of a UC {@link WebView}: wraps the platform's request. */
public class WebResourceRequest {
    private final android.webkit.WebResourceRequest base;

    public WebResourceRequest(android.webkit.WebResourceRequest base) {
        this.base = base;
    }

    public Uri getUrl() {
        return base.getUrl();
    }

    public String getMethod() {
        return base.getMethod();
    }

    public Map<String, String> getRequestHeaders() {
        return base.getRequestHeaders();
    }

    public boolean isForMainFrame() {
        return base.isForMainFrame();
    }
}
