/*
 * Carries a JsonRpcError as a checked exception. The message is the code name and text, e.g.
 * "INVALID_PARAMS: missing id", and it is null when no error is given.
 */
package com.taobao.android.dinamicx.devtools.jsonrpc;

/**
 * A request failed with a JSON-RPC error.
 */
public class JsonRpcException extends Exception {

    private final JsonRpcError errorMessage;

    public JsonRpcException(JsonRpcError errorMessage) {
        super(errorMessage == null ? null : errorMessage.code + ": " + errorMessage.message);
        this.errorMessage = errorMessage;
    }

    public JsonRpcError getErrorMessage() {
        return errorMessage;
    }
}
