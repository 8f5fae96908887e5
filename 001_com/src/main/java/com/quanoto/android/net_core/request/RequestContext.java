package com.quanoto.android.net_core.request;

import com.quanoto.android.net_core.request.req.MBaseRequest;

import java.util.Map;

/** What the before-filters see of a request about to go out: the request and its headers. */
public class RequestContext {

    public final MBaseRequest request;
    /** The headers to send; filters may add to them. */
    public final Map<String, String> headers;

    public RequestContext(MBaseRequest request, Map<String, String> headers) {
        this.request = request;
        this.headers = headers;
    }
}
