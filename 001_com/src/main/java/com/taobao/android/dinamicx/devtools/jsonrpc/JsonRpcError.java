/*
 * Holds the error member of a JSON-RPC response. The code and message fields are marked required
 * and data is optional. The no-argument constructor leaves every field null, and the other
 * constructor sets all three.
 */
package com.taobao.android.dinamicx.devtools.jsonrpc;

import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonValue;

import org.json.JSONObject;

/**
 * The error member of a JSON-RPC response: a standard code, a message and optional data.
 */
public class JsonRpcError {

    @JsonProperty(required = true)
    public ErrorCode code;
    @JsonProperty(required = true)
    public String message;
    @JsonProperty
    public JSONObject data;

    public JsonRpcError() {
    }

    public JsonRpcError(ErrorCode code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /** The JSON-RPC 2.0 error codes. */
    public enum ErrorCode {
        PARSER_ERROR(-32700),
        INVALID_REQUEST(-32600),
        METHOD_NOT_FOUND(-32601),
        INVALID_PARAMS(-32602),
        INTERNAL_ERROR(-32603);

        private final int protocolValue;

        ErrorCode(int protocolValue) {
            this.protocolValue = protocolValue;
        }

        /**
         * Marked as the enum's JSON value, so a code goes out as its number, for example
         * METHOD_NOT_FOUND as -32601.
         */
        @JsonValue
        public int getProtocolValue() {
            return protocolValue;
        }
    }
}
