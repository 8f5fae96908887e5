package com.alibaba.android.halo.base.plugin;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.data.BaseRequester;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.remote.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the three requests of a page: render (query), async and submit. A page may merge extra
 * params and headers into each of them before they are sent.
 */
public abstract class HaloNetworkAdapter {
    protected final Request queryMerge = new Request();
    protected final Request asyncMerge = new Request();
    protected final Request submitMerge = new Request();

    public void mergeQueryRequest(Request request) {
        queryMerge.merge(request);
    }

    public void mergeAsyncRequest(Request request) {
        asyncMerge.merge(request);
    }

    public void mergeSubmitRequest(Request request) {
        submitMerge.merge(request);
    }

    private BaseRequester renderRequester;
    private BaseRequester asyncRequester;
    private BaseRequester submitRequester;

    /*
     * Pages built on HaloBaseSDK: one requester of each kind, made on first use by the subclass;
     * a kind without a requester sends nothing.
     */
    public BaseRequester getRenderRequester() {
        if (renderRequester == null) {
            renderRequester = createRenderRequester();
        }
        return renderRequester;
    }

    public BaseRequester getAsyncRequester() {
        if (asyncRequester == null) {
            asyncRequester = createAsyncRequester();
        }
        return asyncRequester;
    }

    public BaseRequester getSubmitRequester() {
        if (submitRequester == null) {
            submitRequester = createSubmitRequester();
        }
        return submitRequester;
    }

    protected BaseRequester createRenderRequester() {
        return null;
    }

    protected BaseRequester createAsyncRequester() {
        return null;
    }

    protected BaseRequester createSubmitRequester() {
        return null;
    }

    /** Asks for the page. */
    public void render(@NonNull RequestCallback callback) {
        send(getRenderRequester(), null, callback);
    }

    /** Sends the page's changed state (params["params"]) and gets the updated page. */
    public void async(@NonNull Map<String, String> params, @NonNull RequestCallback callback) {
        send(getAsyncRequester(), params, callback);
    }

    /** Submits the page (params["params"]). */
    public void submit(@NonNull Map<String, String> params, @NonNull RequestCallback callback) {
        send(getSubmitRequester(), params, callback);
    }

    private static void send(BaseRequester requester, Map<String, String> params, RequestCallback callback) {
        if (requester == null) {
            return;
        }
        requester.sendRequest(requester.apiName(), params == null ? new HashMap<String, String>() : new HashMap<>(params), callback);
    }

    public abstract void render(@NonNull HashMap<String, String> dataParam, @NonNull HaloEngine engine, @NonNull RequestCallback callback);

    public abstract void async(@NonNull HashMap<String, String> dataParam, @NonNull HaloEngine engine, @NonNull RequestCallback callback);

    public abstract void submit(@NonNull HashMap<String, String> dataParam, @NonNull HaloEngine engine, @NonNull RequestCallback callback);
}
