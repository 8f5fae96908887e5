/*
 * Callback contract for network milestones: an mtop request starting, an HTTP request starting, an
 * mtop request ending, and a request failing. The mtop and failure callbacks identify the request
 * only by a string-keyed map; the HTTP callback receives the request object itself.
 */
package com.taobao.android.searchbaseframe.business.srp.fulltracelifecycle;

import anetwork.channel.Request;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

public interface NetRequestLifeCycleListener {
    /**
     * mtop请求开始
     */
    void mtopRequestStart(MtopBusiness mtopBusiness, Map<String, String> netRequestKeys);

    /**
     * http请求开始
     */
    void httpRequestStart(Request request);

    /**
     * mtop请求结束
     */
    void mtopRequestEnd(Map<String, String> netRequestKeys);

    /**
     * 请求异常
     */
    void requestException(Map<String, String> netRequestKeys);
}
