/*
 * Contract for one callable RPC method: execute receives the request, the WebSocket it arrived on
 * and a WorkerManager, and reports its outcome through the given listener instead of returning it.
 */
package com.taobao.android.searchbaseframe.ace.rpc.method.base;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.ace.core.WorkerManager;
import com.taobao.android.searchbaseframe.ace.model.RpcRequest;
import com.taobao.android.searchbaseframe.ace.rpc.server.RpcResultListener;

import org.java_websocket.WebSocket;

public interface RpcMethod<REQUEST extends RpcRequest> {

    void execute(@NonNull REQUEST request, @NonNull WebSocket connection,
                 @NonNull WorkerManager manager, @NonNull RpcResultListener<REQUEST> listener);
}
