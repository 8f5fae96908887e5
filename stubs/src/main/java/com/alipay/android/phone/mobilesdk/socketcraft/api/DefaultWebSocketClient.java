/* Stand-in for the socketcraft WebSocket client of the mobile SDK (com.alipay.android.phone.mobilesdk.socketcraft.*): runs on org.java_websocket. See README. */
package com.alipay.android.phone.mobilesdk.socketcraft.api;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

/** A WebSocket client that reports to a {@link WebSocketCallback}. */
public class DefaultWebSocketClient {
    private final WebSocketClient client;

    public DefaultWebSocketClient(URI uri, Map<String, String> headers, final WebSocketCallback callback) {
        client = new WebSocketClient(uri, headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                if (callback != null) callback.onSocketOpen();
            }

            @Override
            public void onMessage(String message) {
                if (callback != null) callback.onSocketMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                if (callback != null) callback.onSocketMessage(bytes);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (callback != null) callback.onSocketClose();
            }

            @Override
            public void onError(Exception ex) {
                if (callback != null) callback.onSocketError(String.valueOf(ex.getMessage()));
            }
        };
    }

    /** Connects in the background; a wss:// address gets the platform's default TLS. */
    public void connectWithSSL() {
        if ("wss".equalsIgnoreCase(client.getURI().getScheme())) {
            try {
                client.setSocketFactory(javax.net.ssl.SSLContext.getDefault().getSocketFactory());
            } catch (java.security.NoSuchAlgorithmException e) {
                if (client.getURI() != null) {
                    client.onError(e);
                }
                return;
            }
        }
        client.connect();
    }

    public boolean isOpen() {
        return client.isOpen();
    }

    public void send(String text) {
        client.send(text);
    }

    public void close() {
        client.close();
    }
}
