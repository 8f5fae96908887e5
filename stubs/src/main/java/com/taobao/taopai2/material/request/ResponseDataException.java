/* Stand-in for the video SDK's material request error (com.taobao.taopai2.material.request): the error a failed gateway request ends with. */
package com.taobao.taopai2.material.request;

/**
 * A gateway request that failed, with the gateway's error code and text.
 */
public class ResponseDataException extends Exception {

    private final String errorCode;
    private final String errorInfo;

    public ResponseDataException(String errorCode, String errorInfo) {
        super(errorCode + ": " + errorInfo);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
