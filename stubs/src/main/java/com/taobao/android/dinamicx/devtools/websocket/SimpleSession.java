/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.websocket;

/**
 * A developer-tools session: text goes to the peer.
 */
public interface SimpleSession {
    void sendText(String text);
}
