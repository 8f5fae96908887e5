/*
 * Runs an RPC method's work away from the calling path: execute wraps the subclass's
 * executeInternal in a Runnable and hands it to the WorkerManager. When that Runnable runs, it
 * sends the returned value to onResult or any Throwable to onError, each with the original request
 * and connection.
 */
package com.taobao.android.searchbaseframe.ace.rpc.method.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.taobao.android.searchbaseframe.ace.core.WorkerManager;
import com.taobao.android.searchbaseframe.ace.model.RpcRequest;
import com.taobao.android.searchbaseframe.ace.rpc.server.RpcResultListener;

import org.java_websocket.WebSocket;

public abstract class BaseAsyncMethod<REQUEST extends RpcRequest> implements RpcMethod<REQUEST> {

    @Override
    public void execute(@NonNull final REQUEST request, @NonNull final WebSocket connection,
                        @NonNull final WorkerManager manager, @NonNull final RpcResultListener<REQUEST> listener) {
        manager.executeAsync(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = executeInternal(request);
                } catch (Throwable e) {
                    listener.onError(request, e, connection);
                    return;
                }
                // This call sits outside the try, so a failure inside onResult is not reported
                // again as an RPC error.
                listener.onResult(request, result, connection);
            }
        });
    }

    @Nullable
    @WorkerThread
    protected abstract Object executeInternal(@NonNull REQUEST request);
}
