/*
 * Checked exception carrying an integer code from BlueShieldErrorCode alongside a message; for
 * example code 102 with message "x" prints as "BlueShieldException: 102, x".
 */
package com.ant.blueshield;

public class BlueShieldException extends Exception {
    private String mErrorMessage = "";
    private int mErrorCode = 0;

    /**
     * Only the code is set, so the message stays empty and getMessage returns null.
     */
    public BlueShieldException(int errorcode) {
        this.mErrorCode = errorcode;
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }

    public String getErrorMessage() {
        return this.mErrorMessage;
    }

    @Override
    public String toString() {
        return "BlueShieldException: " + this.mErrorCode + ", " + this.mErrorMessage;
    }

    /**
     * A message-only exception gets code 0, the same value as ERROR_CODE_OK.
     */
    public BlueShieldException(String message) {
        super(message);
        this.mErrorCode = 0;
        this.mErrorMessage = message;
    }

    public BlueShieldException(int errorcode, String message) {
        super(message);

        this.mErrorCode = errorcode;
        this.mErrorMessage = message;
    }
}
