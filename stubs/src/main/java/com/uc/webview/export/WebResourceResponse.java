/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export;

import java.io.InputStream;
import java.util.Map;

/** A resource response given to a UC {@link WebView}; becomes the platform's response. */
public class WebResourceResponse {
    private String mimeType;
    private String encoding;
    private InputStream data;
    private int statusCode = 200;
    private String reasonPhrase = "OK";
    private Map<String, String> responseHeaders;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public void setResponseHeaders(Map<String, String> headers) {
        this.responseHeaders = headers;
    }

    android.webkit.WebResourceResponse toPlatform() {
        android.webkit.WebResourceResponse r = new android.webkit.WebResourceResponse(mimeType, encoding, data);
        if (responseHeaders != null || statusCode != 200) {
            r.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
            r.setResponseHeaders(responseHeaders);
        }
        return r;
    }
}
