/*
 * Holds builder-style settings for the cashier engine; each setter stores one value and returns
 * this, so calls can chain. CashierCallback reads the callback, app id, extend params and
 * interceptor fields directly, and CashierNetworkAdapter reads reqParams, so these must be set
 * before those classes use them.
 */
package com.alibaba.android.halo.cashier.core;

import com.alibaba.android.halo.base.HaloEngineConfig;
import com.alibaba.android.pay.PayCallback;
import com.alibaba.android.pay.PayInterceptor;

import java.util.HashMap;

public class CashierConfig extends HaloEngineConfig {
    PayCallback payCallback;
    String wxAppId;
    String alipayExtendParams;
    HashMap<String, String> reqParams;

    protected PayInterceptor payInterceptor;

    public CashierConfig setAlipayExtendParams(String alipayExtendParams) {
        this.alipayExtendParams = alipayExtendParams;
        return this;
    }

    public CashierConfig setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    public CashierConfig setPayInterceptor(PayInterceptor payInterceptor) {
        this.payInterceptor = payInterceptor;
        return this;
    }

    public CashierConfig setReqParams(HashMap<String, String> reqParams) {
        this.reqParams = reqParams;
        return this;
    }

    public CashierConfig setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }
}
