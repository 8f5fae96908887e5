/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade;

/** An SDK call's error (code, message, data) as an exception. */
public class DataSDKRuntimeException extends RuntimeException {
    private final String errorCode;
    private final Object errorData;

    public DataSDKRuntimeException(String errorCode, String errorMsg, Object errorData) {
        super(errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorData = errorData;
    }
}
