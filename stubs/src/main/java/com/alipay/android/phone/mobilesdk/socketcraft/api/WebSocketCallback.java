/* Stand-in for the socketcraft WebSocket client of the mobile SDK (com.alipay.android.phone.mobilesdk.socketcraft.*): runs on org.java_websocket. See README. */
package com.alipay.android.phone.mobilesdk.socketcraft.api;

import java.nio.ByteBuffer;

/** Told of a socket's life: open, text and binary messages, close and errors. */
public interface WebSocketCallback {
    void onSocketOpen();

    void onSocketMessage(String message);

    void onSocketMessage(ByteBuffer message);

    void onSocketClose();

    void onSocketError(String message);
}
