/*
 * Carries the outcome of init, which is set through the three-argument constructor and can only be
 * read afterwards.
 */
package com.alibaba.ailabs.arnavigatorsdk.bean;

/** The outcome of init, sent as the initResult event. */
public class SdkInitResultBean {
    private boolean success;
    private int errorCode;
    private String message;

    /**
     * Leaves success false, errorCode 0 and message null, Java's defaults.
     */
    public SdkInitResultBean() {
    }

    public SdkInitResultBean(boolean success, int errorCode, String message) {
        this.success = success;
        this.errorCode = errorCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
