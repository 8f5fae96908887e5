/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.model;

/** What a cashier request is: its type (e.g. "tpl") and method (e.g. "get"). */
public class RequestConfig {

    private String mType;
    private String mMethod;

    public RequestConfig() {
    }

    public RequestConfig(String type, String method) {
        mType = type;
        mMethod = method;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        mMethod = method;
    }
}
