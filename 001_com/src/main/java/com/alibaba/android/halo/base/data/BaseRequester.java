package com.alibaba.android.halo.base.data;

import com.alibaba.android.halo.base.remote.RequestCallback;

import java.util.HashMap;

/** Sends one kind of request of a page (render, async or submit) and reports its answer. */
public abstract class BaseRequester {
    protected Request request;

    public BaseRequester(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public String apiName() {
        return request == null ? null : request.getApiName();
    }

    /** Sends the request with these extra params; the answer goes to the callback. */
    public abstract void sendRequest(String apiName, HashMap<String, String> params, RequestCallback callback);
}
