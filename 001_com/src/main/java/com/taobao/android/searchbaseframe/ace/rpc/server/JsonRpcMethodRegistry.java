/*
 * Maps method-type strings to the RpcMethod that handles JSON-RPC requests of that type, backed by
 * a single HashMap.
 */
package com.taobao.android.searchbaseframe.ace.rpc.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.ace.model.JsonRpcRequest;
import com.taobao.android.searchbaseframe.ace.rpc.method.base.RpcMethod;

import java.util.HashMap;
import java.util.Map;

public class JsonRpcMethodRegistry implements MethodRegistry<JsonRpcRequest> {

    private final Map<String, RpcMethod<JsonRpcRequest>> registry = new HashMap<>();

    @Nullable
    @Override
    public RpcMethod<JsonRpcRequest> getMethod(@NonNull String methodType) {
        // Returns null for a type that was never registered.
        return registry.get(methodType);
    }

    @Override
    public void registerMethod(@NonNull String methodType, @NonNull RpcMethod<JsonRpcRequest> rpcMethod) {
        // Registering a type that already exists replaces its earlier method.
        registry.put(methodType, rpcMethod);
    }

    @Override
    public void registerMethod(@NonNull Map<String, RpcMethod<JsonRpcRequest>> methodMap) {
        // Keys already present are overwritten by the map's entries, and other existing entries
        // stay.
        registry.putAll(methodMap);
    }
}
