/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.aosp.android.webkit;

public class WebResourceResponse {
    public WebResourceResponse(String a0, String a1, java.io.ByteArrayInputStream a2) {
    }
    public void a(java.util.HashMap a0) {}
    public void a(int a0, String a1) {}
}
