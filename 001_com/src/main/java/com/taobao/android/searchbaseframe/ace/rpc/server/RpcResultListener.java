/*
 * Callbacks through which an RpcMethod reports a nullable result or a failure, along with the
 * request and its connection.
 */
package com.taobao.android.searchbaseframe.ace.rpc.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.java_websocket.WebSocket;

public interface RpcResultListener<REQUEST> {

    void onResult(@NonNull REQUEST request, @Nullable Object result, @NonNull WebSocket connection);

    void onError(@NonNull REQUEST request, @NonNull Throwable throwable, @NonNull WebSocket connection);

}
