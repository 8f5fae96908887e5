package com.quanoto.android.mtop.mtopsdk.network.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP request of the app's mtop network layer: a POST sends dataParams as the form field
 * "data" or, without them, the body.
 */
public class Request {

    public String url;
    public String method = "GET";
    public Map<String, String> headers = new HashMap<>();
    public Map<String, String> dataParams;
    public RequestBody body;

    public Request() {
    }

    public Request(String url, String method, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        if (headers != null) {
            this.headers = headers;
        }
    }

    @Override
    public String toString() {
        return "Request [method=" + method + ", url=" + url + ", headers=" + headers + "]";
    }
}
