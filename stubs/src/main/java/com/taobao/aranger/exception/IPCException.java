/* Stand-in for the ARanger IPC SDK's error (com.taobao.aranger.exception): an error code and a message. */
package com.taobao.aranger.exception;

public class IPCException extends Exception {
    private final int errorCode;

    public IPCException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
