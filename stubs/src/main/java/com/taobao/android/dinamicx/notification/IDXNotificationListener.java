/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.notification;

/**
 * Hears the engine's download notifications (on the main thread).
 */
public interface IDXNotificationListener {
    void onNotificationListener(DXNotificationResult result);
}
