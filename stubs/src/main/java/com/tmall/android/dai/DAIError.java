/* Stand-in for the on-device AI (DAI) SDK (com.tmall.android.dai): no models are installed, so nothing is computed. See README. */
package com.tmall.android.dai;

/** Why a model computation failed. */
public class DAIError {
    public final int errorCode;
    public final String errorMsg;

    public DAIError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "DAIError{" + errorCode + ", " + errorMsg + "}";
    }
}
