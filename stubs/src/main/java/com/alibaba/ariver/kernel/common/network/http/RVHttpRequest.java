/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.network.http;

import java.util.HashMap;
import java.util.Map;

/** An HTTP request of a mini app: url, method, headers, body, timeout, and tags for the transport. */
public class RVHttpRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] requestData;
    private final long timeout;
    private final Map<String, String> extParams = new HashMap<>();

    private RVHttpRequest(Builder b) {
        url = b.url;
        method = b.method;
        headers = b.headers;
        requestData = b.requestData;
        timeout = b.timeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void addExtParams(String key, String value) {
        extParams.put(key, value);
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private Map<String, String> headers = new HashMap<>();
        private byte[] requestData;
        private long timeout;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder requestData(byte[] requestData) {
            this.requestData = requestData;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public RVHttpRequest build() {
            return new RVHttpRequest(this);
        }
    }
}
