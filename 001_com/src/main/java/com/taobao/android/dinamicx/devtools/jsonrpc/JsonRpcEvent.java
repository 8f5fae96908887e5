/*
 * Holds an outgoing JSON-RPC notification: a method name and its params, both marked required for
 * the JSON mapper.
 */
package com.taobao.android.dinamicx.devtools.jsonrpc;

import android.annotation.SuppressLint;

import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;

@SuppressLint({"UsingDefaultJsonDeserializer", "EmptyJsonPropertyUse"})
public class JsonRpcEvent<T> {
    @JsonProperty(required = true)
    public String method;
    @JsonProperty(required = true)
    public T params;

    public JsonRpcEvent(String vMethod, T vParams) {
        method = vMethod;
        params = vParams;
    }

    // Prefixes the method with the domain class's simple name, so a class Foo and method bar give
    // "Foo.bar".
    public JsonRpcEvent(Class<? extends DevtoolsDomain> domain, String vMethod, T vParams) {
        this(domain.getSimpleName() + "." + vMethod, vParams);
    }

    @Override
    public String toString() {
        return "method:" + method + ",params:" + params;
    }
}
