/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.model;

/** What a request's owner does at each step of sending it. */
public interface CustomCallback {
    enum WhatNext {
        CONTINUE, TERMINATE
    }

    WhatNext onBuildRequestConfig(RequestConfig config);

    void onResponse(NetResponseData response);

    void afterRequestFinished();
}
