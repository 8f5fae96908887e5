package com.alibaba.android.halo.base.plugin;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.remote.RequestCallback;

import java.util.HashMap;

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

    public abstract void render(@NonNull HashMap<String, String> dataParam, @NonNull HaloEngine engine, @NonNull RequestCallback callback);

    public abstract void async(@NonNull HashMap<String, String> dataParam, @NonNull HaloEngine engine, @NonNull RequestCallback callback);

    public abstract void submit(@NonNull HashMap<String, String> dataParam, @NonNull HaloEngine engine, @NonNull RequestCallback callback);
}
