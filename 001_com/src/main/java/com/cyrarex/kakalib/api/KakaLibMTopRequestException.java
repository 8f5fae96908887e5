package com.cyrarex.kakalib.api;

/** A scanner API call that the server answered with a failure: its error code and message. */
public class KakaLibMTopRequestException extends RuntimeException {
    private final String errCode;
    private final String errInfo;

    public KakaLibMTopRequestException(String errCode, String errInfo) {
        super(errCode + ": " + errInfo);
        this.errCode = errCode;
        this.errInfo = errInfo;
    }

    public String getErrorCode() {
        return errCode;
    }

    public String getErrorInfo() {
        return errInfo;
    }
}
