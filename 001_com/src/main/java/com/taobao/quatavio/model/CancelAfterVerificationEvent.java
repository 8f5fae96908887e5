/*
 * Carries one success flag for a cancel-after-verification outcome, fixed at construction.
 */
package com.taobao.quatavio.model;

public class CancelAfterVerificationEvent {

    public final boolean isSuccess;

    public CancelAfterVerificationEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
