package com.quanoto.android.net_core.request;

import com.quanoto.android.net_core.request.cfg.PRequestCfg;

import okhttp3.Call;

/**
 * Holds the configuration of net_core requests and the HTTP client made for it. Requests go out
 * only after {@link #init}.
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private volatile PRequestCfg cfg;
    private volatile Call.Factory callFactory;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /** Sets the configuration; the client is made once, on the first init. */
    public synchronized void init(PRequestCfg cfg) {
        this.cfg = cfg;
        if (callFactory == null) {
            callFactory = OkHttpFactory.createOkHttpFactory(cfg);
        }
    }

    public boolean isInit() {
        return cfg != null && callFactory != null;
    }

    public PRequestCfg getCfg() {
        return cfg;
    }

    public Call.Factory getCallFactory() {
        return callFactory;
    }
}
