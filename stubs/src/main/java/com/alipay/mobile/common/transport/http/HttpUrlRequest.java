/* Stand-in for the Alipay mobile network SDK (com.alipay.mobile.common.transport): an HTTP request of the transport, by its url. */
package com.alipay.mobile.common.transport.http;

public class HttpUrlRequest {
    private final String url;

    public HttpUrlRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
