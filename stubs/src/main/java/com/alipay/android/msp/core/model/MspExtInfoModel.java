/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.core.model;

/** The ext info a trade sends with its first request. */
public class MspExtInfoModel {
    /** Nothing in this build reads the VI data back, so it is not kept. */
    public void setVIData(String viData) {
    }
}
