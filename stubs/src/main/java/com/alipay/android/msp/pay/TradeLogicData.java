/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.pay;

import com.alipay.android.msp.network.model.RequestConfig;

/** A trade's logic state: the request config of its current step. */
public class TradeLogicData {
    private RequestConfig requestConfig;

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }
}
