/*
 * Result body carrying one required boolean supported flag. MethodDispatcher converts it to a
 * JSONObject when a handler returns it.
 */
package com.taobao.android.dinamicx.devtools.jsonrpc;

import android.annotation.SuppressLint;

import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;

@SuppressLint({"UsingDefaultJsonDeserializer", "EmptyJsonPropertyUse"})
public class SupportedResult implements JsonRpcResult{
    @JsonProperty(required = true)
    public boolean supported;
}
