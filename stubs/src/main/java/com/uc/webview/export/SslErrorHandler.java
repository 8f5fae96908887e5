/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export;

/** Answers an SSL error of a UC {@link WebView}: hands on to the platform's handler. */
public class SslErrorHandler {
    private final android.webkit.SslErrorHandler base;

    public SslErrorHandler(android.webkit.SslErrorHandler base) {
        this.base = base;
    }

    public void cancel() {
        base.cancel();
    }
}
