/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.core;

/** An open API call's error: a code and a message. */
public class CallException extends Exception {
    private final String errorCode;
    private final String errorMsg;

    public CallException(String errorCode, String errorMsg) {
        super(errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
