/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.websocket;

/**
 * The side of the developer tools that owns a web socket client.
 */
public interface IWebSocketBridge {
}
