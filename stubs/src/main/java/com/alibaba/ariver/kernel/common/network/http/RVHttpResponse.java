/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.network.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** An HTTP answer: status code (-1: no connection), headers and body. */
public class RVHttpResponse {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final InputStream resStream;

    public RVHttpResponse(int statusCode, Map<String, List<String>> headers, InputStream resStream) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.resStream = resStream;
    }

    public Map<String, List<String>> getHeaders() { return headers; }
    public int getStatusCode() { return statusCode; }
    public InputStream getResStream() { return resStream; }
}
