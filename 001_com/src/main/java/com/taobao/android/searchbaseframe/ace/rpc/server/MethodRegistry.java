/*
 * Contract for looking up the RpcMethod that serves a method-type name, with single and bulk
 * registration; getMethod may return null when nothing is registered.
 */
package com.taobao.android.searchbaseframe.ace.rpc.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.ace.model.RpcRequest;
import com.taobao.android.searchbaseframe.ace.rpc.method.base.RpcMethod;

import java.util.Map;

public interface MethodRegistry<REQUEST extends RpcRequest> {

    @Nullable
    RpcMethod<REQUEST> getMethod(@NonNull String methodType);

    void registerMethod(@NonNull String methodType, @NonNull RpcMethod<REQUEST> rpcMethod);

    void registerMethod(@NonNull Map<String, RpcMethod<REQUEST>> methodMap);
}
