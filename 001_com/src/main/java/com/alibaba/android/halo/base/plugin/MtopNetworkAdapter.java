/*
 * Sends a page's render, async and submit calls through mtop in two ways. HaloBaseSDK pages call
 * the one-argument forms from HaloNetworkAdapter, which build one cached MtopRequester per kind
 * from getQueryRequest, getAsyncRequest or getSubmitRequest merged with the page's merge requests.
 * Engine pages call the forms that take an engine, which build a fresh Request and requester on
 * every call from the init* methods and run them through send, so the engine's network hooks see
 * each request start and end before the caller's callback does.
 */
package com.alibaba.android.halo.base.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.data.BaseRequester;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.hook.INetworkRequestHook;
import com.alibaba.android.halo.base.plugin.remote.MtopRequester;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;

import java.util.HashMap;

/**
 * Sends a page's requests through the mtop gateway. Subclasses name the apis
 * (initQueryRequest, initAsyncRequest, initSubmitRequest) and may send them their own way
 * (init*Requester).
 */
public class MtopNetworkAdapter extends HaloNetworkAdapter {
    /**
     * Passed to every requester this adapter makes; each mtop business call is built with it.
     */
    private final Context context;
    /**
     * These three hold the request of the latest engine-form call of each kind; each call replaces
     * the previous one.
     */
    protected Request queryRequest;
    protected Request asyncRequest;
    protected Request submitRequest;

    public MtopNetworkAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /*
     * Pages built on HaloBaseSDK describe their three requests as plugin.remote.Request; each
     * starts from the default request (version 1.0, post, ecode and session).
     */
    public com.alibaba.android.halo.base.plugin.remote.Request getDefaultRequest() {
        com.alibaba.android.halo.base.plugin.remote.Request request = com.alibaba.android.halo.base.plugin.remote.Request.newInstance();
        request.setApiVersion("1.0");
        return request;
    }

    /**
     * Each of the three getters calls getDefaultRequest anew, so overriding getDefaultRequest
     * changes all three kinds unless a subclass overrides that kind's own getter.
     */
    public com.alibaba.android.halo.base.plugin.remote.Request getQueryRequest() {
        return getDefaultRequest();
    }

    public com.alibaba.android.halo.base.plugin.remote.Request getAsyncRequest() {
        return getDefaultRequest();
    }

    public com.alibaba.android.halo.base.plugin.remote.Request getSubmitRequest() {
        return getDefaultRequest();
    }

    @Override
    protected BaseRequester createRenderRequester() {
        // Runs once per adapter, from getRenderRequester; the page's query merges are merged in
        // here.
        return new MtopRequester(context, Request.from(getQueryRequest()).merge(queryMerge));
    }

    @Override
    protected BaseRequester createAsyncRequester() {
        return new MtopRequester(context, Request.from(getAsyncRequest()).merge(asyncMerge));
    }

    @Override
    protected BaseRequester createSubmitRequester() {
        return new MtopRequester(context, Request.from(getSubmitRequest()).merge(submitMerge));
    }

    /**
     * Engine path: a subclass overrides these to name its apis; the base gives an empty Request,
     * which render, async and submit merge with the page's merges.
     */
    public Request initQueryRequest() {
        return new Request();
    }

    public Request initAsyncRequest() {
        return new Request();
    }

    public Request initSubmitRequest() {
        return new Request();
    }

    /**
     * Called anew for every engine-form request with the merged request; override one to send that
     * kind some other way.
     */
    public BaseRequester initRenderRequester(Request request) {
        return new MtopRequester(context, request);
    }

    public BaseRequester initAsyncRequester(Request request) {
        return new MtopRequester(context, request);
    }

    public BaseRequester initSubmitRequester(Request request) {
        return new MtopRequester(context, request);
    }

    @Override
    public void render(@NonNull HashMap<String, String> dataParam, @NonNull HaloEngine engine, @NonNull RequestCallback callback) {
        // Built before send so that the hooks and the requester get the same request object.
        queryRequest = initQueryRequest().merge(queryMerge);
        send("render", initRenderRequester(queryRequest), queryRequest, dataParam, engine, callback);
    }

    @Override
    public void async(@NonNull HashMap<String, String> dataParam, @NonNull HaloEngine engine, @NonNull RequestCallback callback) {
        asyncRequest = initAsyncRequest().merge(asyncMerge);
        send("async", initAsyncRequester(asyncRequest), asyncRequest, dataParam, engine, callback);
    }

    @Override
    public void submit(@NonNull HashMap<String, String> dataParam, @NonNull HaloEngine engine, @NonNull RequestCallback callback) {
        submitRequest = initSubmitRequest().merge(submitMerge);
        send("submit", initSubmitRequester(submitRequest), submitRequest, dataParam, engine, callback);
    }

    /** Sends through the requester and tells the engine's network hooks about start and end. */
    private void send(final String pageName, BaseRequester requester, final Request request,
                      HashMap<String, String> dataParam, final HaloEngine engine, final RequestCallback callback) {
        // engine must not be null: its hooks are read before sending and again on the answer.
        // pageName is the kind (render, async or submit) the hooks see.
        for (INetworkRequestHook hook : engine.getNetworkRequestHooks()) {
            hook.reqStart(engine, pageName, request);
        }
        // The requester gets a copy of dataParam, not the caller's map; the api name comes from
        // the merged request.
        requester.sendRequest(request.getApiName(), new HashMap<>(dataParam), new RequestCallback() {
            @Override
            public void onSuccess(HaloNetworkResponse response) {
                // Hooks hear the outcome before the caller's callback does.
                for (INetworkRequestHook hook : engine.getNetworkRequestHooks()) {
                    hook.reqSuccess(engine, pageName, request, response);
                }
                callback.onSuccess(response);
            }

            @Override
            public void onError(HaloNetworkResponse response) {
                for (INetworkRequestHook hook : engine.getNetworkRequestHooks()) {
                    hook.reqFailed(engine, pageName, request, response);
                }
                callback.onError(response);
            }
        });
    }
}
