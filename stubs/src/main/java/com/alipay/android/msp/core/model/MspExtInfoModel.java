/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.core.model;

/** The ext info a trade sends with its first request. */
public class MspExtInfoModel {
    private String VIData;

    public String getVIData() {
        return VIData;
    }

    public void setVIData(String viData) {
        this.VIData = viData;
    }
}
