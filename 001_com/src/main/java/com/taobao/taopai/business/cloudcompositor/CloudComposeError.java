package com.taobao.taopai.business.cloudcompositor;

/**
 * Why a cloud composition failed: the stage that failed ("upload", "download", "timeout", ...),
 * its error code and a message for the user.
 */
public class CloudComposeError {

    private final String errorType;
    private final String errorCode;
    private final String errorMsg;

    public CloudComposeError(String errorType, String errorCode, String errorMsg) {
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return errorType + "/" + errorCode + ": " + errorMsg;
    }
}
