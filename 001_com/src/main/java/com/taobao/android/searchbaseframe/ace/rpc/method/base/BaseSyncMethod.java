/*
 * Runs an RPC method's work directly on the thread that calls execute, then reports the outcome. A
 * returned value, possibly null, goes to onResult, while any Throwable from executeInternal goes
 * to onError and ends the call.
 */
package com.taobao.android.searchbaseframe.ace.rpc.method.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.ace.core.WorkerManager;
import com.taobao.android.searchbaseframe.ace.model.RpcRequest;
import com.taobao.android.searchbaseframe.ace.rpc.server.RpcResultListener;

import org.java_websocket.WebSocket;

public abstract class BaseSyncMethod<REQUEST extends RpcRequest> implements RpcMethod<REQUEST> {

    /**
     * Unlike the async variant, this does not use the manager, and the listener is called before
     * execute returns.
     */
    @Override
    public void execute(@NonNull REQUEST request, @NonNull WebSocket connection,
                        @NonNull WorkerManager manager, @NonNull RpcResultListener<REQUEST> listener) {
        Object result;
        try {
            result = executeInternal(request);
        } catch (Throwable e) {
            listener.onError(request, e, connection);
            return;
        }
        listener.onResult(request, result, connection);
    }

    @Nullable
    protected abstract Object executeInternal(@NonNull REQUEST request);

}
