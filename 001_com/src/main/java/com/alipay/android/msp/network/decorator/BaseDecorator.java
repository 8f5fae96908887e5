package com.alipay.android.msp.network.decorator;

import com.alipay.android.msp.network.model.RequestConfig;

/**
 * A step of the cashier's request chain: it encodes the request body and hands it to the next
 * step, and handles the answer. Each step knows the request's config.
 */
public abstract class BaseDecorator {

    protected final int level;
    protected final BaseDecorator next;
    protected RequestConfig config;

    public BaseDecorator(int level, BaseDecorator next) {
        this.level = level;
        this.next = next;
    }

    public void setRequestConfig(RequestConfig config) {
        this.config = config;
    }

    public RequestConfig getRequestConfig() {
        return config;
    }

    public int getLevel() {
        return level;
    }

    public abstract byte[] encode(byte[] plain, String secKey) throws com.alibaba.fastjson.JSONException;

    public abstract Object handle(Object object) throws Exception;
}
