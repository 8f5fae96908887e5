/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.network.http;

public class RVHttpRequest {
    public void newBuilder() {}
    public void addExtParams(String a0, String a1) {}
}
