package com.taobao.android.dinamicx.devtools.jsonrpc;

/**
 * A message from the developer-tools server could not be handled.
 */
public class MessageHandlingException extends Exception {

    public MessageHandlingException(String message) {
        super(message);
    }
}
