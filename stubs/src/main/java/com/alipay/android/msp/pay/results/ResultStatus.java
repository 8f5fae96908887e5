/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.pay.results;

/** Result codes of a cashier payment. */
public enum ResultStatus {
    SUCCEEDED(9000),
    PAY_WAITING(8000),
    FAILED(4000),
    PARAMS_ERROR(4001),
    CANCELED(6001),
    NETWORK_ERROR(6002);

    private final int mStatus;

    ResultStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
