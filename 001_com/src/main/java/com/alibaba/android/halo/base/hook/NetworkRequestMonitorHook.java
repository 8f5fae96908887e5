/*
 * Reports each network request's start, success and failure to the engine's alarm monitor, keyed
 * by page name and the request's API name. Each public callback forwards to one private commit
 * method. Success adds the response trace id, and failure adds the trace id, return code and
 * return message, so both need a non-null response.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;

public class NetworkRequestMonitorHook implements INetworkRequestHook {
    /**
     * Failure is the only report that carries the return code and message.
     */
    private void commitMtopFailure(HaloEngine haloEngine, String pageName, Request request, HaloNetworkResponse haloRspBean) {
        haloEngine.getAlarmMonitor().commitNetworkRequestFailed(pageName, request.getApiName(), haloRspBean.getTraceId(), haloRspBean.getRetCode(), haloRspBean.getRetMsg());
    }

    private void commitMtopStart(HaloEngine haloEngine, String pageName, Request request) {
        haloEngine.getAlarmMonitor().commitNetworkRequestStart(pageName, request.getApiName());
    }

    private void commitMtopSuccess(HaloEngine haloEngine, String pageName, Request request, HaloNetworkResponse haloRspBean) {
        haloEngine.getAlarmMonitor().commitNetworkRequestSuccess(pageName, request.getApiName(), haloRspBean.getTraceId());
    }

    @Override
    public void reqFailed(HaloEngine haloEngine, String pageName, Request request, HaloNetworkResponse haloRspBean) {
        commitMtopFailure(haloEngine, pageName, request, haloRspBean);
    }

    @Override
    public void reqStart(HaloEngine haloEngine, String pageName, Request request) {
        commitMtopStart(haloEngine, pageName, request);
    }

    @Override
    public void reqSuccess(HaloEngine haloEngine, String pageName, Request request, HaloNetworkResponse haloRspBean) {
        commitMtopSuccess(haloEngine, pageName, request, haloRspBean);
    }
}
