/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.model;

/** The answer to a request. */
public class NetResponseData {
    private final NetRequestData request;

    /** Nothing in this build reads the answer's data, so only the request is kept. */
    public NetResponseData(NetRequestData request, ResData resData) {
        this.request = request;
    }
}
