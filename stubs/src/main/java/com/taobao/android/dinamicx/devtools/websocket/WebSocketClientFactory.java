/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.websocket;

/**
 * Makes the developer tools' web socket clients.
 */
public class WebSocketClientFactory {

    public static WebSocketClient create(IWebSocketBridge bridge) {
        return new WebSocketClient(bridge);
    }
}
