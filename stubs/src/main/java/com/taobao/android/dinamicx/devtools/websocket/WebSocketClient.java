/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.websocket;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A web socket client over OkHttp: connects to the developer-tools server the app was given and
 * hands its events to the callback.
 */
public class WebSocketClient implements SimpleSession, IWebSocket {

    /** Hears the socket. */
    public interface Callback {
        void onOpen(String message);

        void handleMessage(String text);

        void onClose(int code, String reason);

        void onFailure(Throwable error);
    }

    private final IWebSocketBridge bridge;
    private WebSocket socket;

    public WebSocketClient(IWebSocketBridge bridge) {
        this.bridge = bridge;
    }

    public void connect(String url, final Callback callback) {
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                callback.onOpen(response.message());
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                callback.handleMessage(text);
            }

            @Override
            public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                callback.onClose(code, reason);
            }

            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void sendText(String text) {
        if (socket != null) {
            socket.send(text);
        }
    }

    public void close(int code, String reason) {
        if (socket != null) {
            socket.close(code, reason);
        }
    }
}
