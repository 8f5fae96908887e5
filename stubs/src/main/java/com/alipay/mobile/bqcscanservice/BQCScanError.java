/* Stand-in for the mPaaS scan service (com.alipay.mobile.bqcscanservice.*): a camera service with no device and no frames. See README. */
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {
    public final int type;
    public final String msg;

    public BQCScanError(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    /** A camera call that failed, with its cause. */
    public static class OperateCameraException extends RuntimeException {
    }
}
