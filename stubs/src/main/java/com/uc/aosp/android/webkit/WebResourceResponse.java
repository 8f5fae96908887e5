/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.aosp.android.webkit;

public class WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, java.io.ByteArrayInputStream data) {
    }
    public void a(java.util.HashMap headers) {}
    public void a(int statusCode, String reasonPhrase) {}
}
