/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.network;

public class RVTransportService {
    public com.alibaba.ariver.kernel.common.network.http.RVHttpResponse httpRequest(com.alibaba.ariver.kernel.common.network.http.RVHttpRequest request) { return null; }
}
