/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.exception;

/** A failed cashier network call. */
public class NetErrorException extends Exception {
    public NetErrorException(String message) {
        super(message);
    }

    /** Nothing in this build asks whether the fault was the client's, so the flag is not kept. */
    public void setIsClientError(boolean clientError) {
    }
}
