/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.websocket;

/**
 * A web socket the app may supply for the developer tools.
 */
public interface IWebSocket {
}
