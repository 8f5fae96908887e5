/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.statisticsv2;

/** Client-side end codes of a trade, recorded under "clientEndCode". */
public final class ClientEndCode {
    public static final String RPC_REQ_DATA_NULL = "RPC_REQ_DATA_NULL";
    public static final String HTTP_REQ_DATA_NULL = "HTTP_REQ_DATA_NULL";
    public static final String RPC_RES_DATA_NULL = "RPC_RES_DATA_NULL";
    public static final String HTTP_RES_DATA_NULL = "HTTP_RES_DATA_NULL";
    public static final String RPC_REQUEST_EXCEPTION = "RPC_REQUEST_EXCEPTION";
    public static final String HTTP_REQUEST_EXCEPTION = "HTTP_REQUEST_EXCEPTION";
}
