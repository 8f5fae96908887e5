/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.network.http;

public class RVHttpResponse {
    public boolean getHeaders() { return false; }
    public boolean getStatusCode() { return false; }
    public java.io.InputStream getResStream() { return null; }
}
