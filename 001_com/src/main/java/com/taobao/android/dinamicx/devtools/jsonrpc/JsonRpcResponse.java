package com.taobao.android.dinamicx.devtools.jsonrpc;

import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;

import org.json.JSONObject;

/**
 * A JSON-RPC response: the request's id and its result or error.
 */
public class JsonRpcResponse {

    @JsonProperty(required = true)
    public Long id;
    @JsonProperty
    public JSONObject result;
    @JsonProperty
    public JSONObject error;
}
