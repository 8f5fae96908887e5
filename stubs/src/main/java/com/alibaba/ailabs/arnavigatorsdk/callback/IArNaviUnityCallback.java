/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.callback;

/** Receives every SDK event as its name and JSON text (for a Unity host). */
public interface IArNaviUnityCallback {
    void onMessage(String eventName, String jsonData);
}
