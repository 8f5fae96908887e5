package com.taobao.android.dinamicx.devtools.jsonrpc;

import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;

import org.json.JSONObject;

/**
 * A JSON-RPC request: its id (none for a notification), method and parameters.
 */
public class JsonRpcRequest {

    @JsonProperty
    public Long id;
    @JsonProperty(required = true)
    public String method;
    @JsonProperty
    public JSONObject params;

    public JsonRpcRequest() {
    }

    public JsonRpcRequest(Long id, String method, JSONObject params) {
        this.id = id;
        this.method = method;
        this.params = params;
    }
}
