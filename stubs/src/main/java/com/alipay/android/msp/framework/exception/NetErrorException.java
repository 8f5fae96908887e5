/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.exception;

/** A failed cashier network call. */
public class NetErrorException extends Exception {
    private boolean clientError;

    public NetErrorException(String message) {
        super(message);
    }

    public void setIsClientError(boolean clientError) {
        this.clientError = clientError;
    }

    public boolean isClientError() {
        return clientError;
    }
}
