package com.alibaba.android.halo.base;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;

/**
 * What a page hears from its engine: the end of render, async and submit requests, and when to
 * show or hide its loading view and error page. Every method does nothing here; pages override
 * the ones they need.
 */
public class HaloEngineCallback {

    public void onRenderSuccess(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse response) {
    }

    public void onRenderFailed(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse response) {
    }

    public void onAsyncSuccess(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse response, @NonNull BaseEvent event) {
    }

    public void onAsyncFailed(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse response, @NonNull BaseEvent event) {
    }

    public void onSubmitSuccess(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse response, @NonNull BaseEvent event) {
    }

    public void onSubmitFailed(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse response, @NonNull BaseEvent event) {
    }

    public void onShowLoading(@NonNull HaloEngine engine, boolean show) {
    }

    public void onShowErrorPage(@NonNull HaloEngine engine, String source, String message) {
    }
}
