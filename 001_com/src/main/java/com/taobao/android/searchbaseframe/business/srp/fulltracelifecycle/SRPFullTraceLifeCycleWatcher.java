/*
 * Abstract base for a listener that follows the stages of a search page load, implementing both
 * the network and the image-load callback contracts. Each of the five interface callbacks only
 * delegates to a matching abstract proxy method, so subclasses implement the proxy methods instead
 * of the interface methods. The other abstract methods belong to neither interface and mark
 * page-level stages: setup, template requests and fallback, data parsing, view rendering,
 * exceptions and finish. No state and no call order are defined here; subclasses decide both.
 */
package com.taobao.android.searchbaseframe.business.srp.fulltracelifecycle;

import anetwork.channel.Request;

import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

/**
 * 监听搜索全链路的基本生命周期
 */
public abstract class SRPFullTraceLifeCycleWatcher implements NetRequestLifeCycleListener, ImageLoadLifeCycleListener {

    // 接口回调转发到对应的 proxy 方法
    @Override
    public void httpRequestStart(Request request) {
        proxyHttpRequestStart(request);
    }

    @Override
    public void imageLoadStart(PhenixCreator creator) {
        proxyImageLoadStart(creator);
    }

    @Override
    public void mtopRequestEnd(Map<String, String> netRequestKeys) {
        proxyMtopRequestEnd(netRequestKeys);
    }

    @Override
    public void mtopRequestStart(MtopBusiness mtopBusiness, Map<String, String> netRequestKeys) {
        proxyMtopRequestStart(mtopBusiness, netRequestKeys);
    }

    @Override
    public void requestException(Map<String, String> netRequestKeys) {
        proxyRequestException(netRequestKeys);
    }

    public abstract void init(boolean isNew);
    public abstract void setXSearchType(boolean isNew);
    public abstract void processBegin();
    public abstract void finish();

    public abstract void setPageSession(Object pageSession, String linkId);
    public abstract void templatesRequestStart(Map<String, String> params);
    public abstract void proxyFallbackEnd(Map<String,String> params);

    /**
     * Takes a start timestamp in addition to the parameter map, so an implementation can compute
     * elapsed time from it.
     */
    public abstract void recordTemplateReady(long requestStampStart, Map<String,String> params);

    public abstract void viewRenderStart();
    public abstract void viewRenderEnd();

    public abstract void proxyHttpRequestStart(Request request);
    public abstract void proxyRequestException(Map<String,String> netRequestKeys);
    public abstract void proxyMtopRequestStart(MtopBusiness mtopBusiness, Map<String, String> netRequestKeys);
    public abstract void proxyMtopRequestEnd(Map<String, String> netRequestKeys);
    public abstract void proxyImageLoadStart(PhenixCreator creator);

    /**
     * Unlike the other stage methods, this receives the raw network result together with the
     * request key map, not just a generic parameter map.
     */
    public abstract void dataParseStart(NetResult result, Map<String, String> netRequestKeys);
    public abstract void dataParseEnd(Map<String,String> params);

    public abstract void exception(Map<String,String> params);

    public abstract void templatesRequestEnd(Map<String,String> params);

}
