package com.alibaba.android.halo.base.hook;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;

/**
 * Hears the requests of a page. The network adapter calls the forms with the engine; each of them
 * hands on to the shorter form, so a hook implements whichever it needs.
 */
public interface INetworkRequestHook {
    default void reqStart(HaloEngine haloEngine, String pageName, Request request) {
        reqStart(pageName, request);
    }

    default void reqSuccess(HaloEngine haloEngine, String pageName, Request request, HaloNetworkResponse response) {
        reqSuccess(pageName, request, response);
    }

    default void reqFailed(HaloEngine haloEngine, String pageName, Request request, HaloNetworkResponse response) {
        reqFailed(pageName, request, response);
    }

    default void reqStart(String apiName, Request request) {
    }

    default void reqSuccess(String apiName, Request request, HaloNetworkResponse response) {
    }

    default void reqFailed(String apiName, Request request, HaloNetworkResponse response) {
    }
}
