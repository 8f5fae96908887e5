/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.model;

/** The answer to a request. */
public class NetResponseData {
    private final NetRequestData request;
    private final ResData resData;

    public NetResponseData(NetRequestData request, ResData resData) {
        this.request = request;
        this.resData = resData;
    }

    public NetRequestData getRequest() {
        return request;
    }

    public ResData getResData() {
        return resData;
    }
}
