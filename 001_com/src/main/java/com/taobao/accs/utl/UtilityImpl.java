/*
 * Checks connectivity through the system ConnectivityManager, answering false instead of throwing
 * when the context, the service or the network info is missing or access is refused.
 */
package com.taobao.accs.utl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Device helpers of the push channel. */
public class UtilityImpl {

    /** Whether the device's active network is connected. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without the network-state permission the lookup throws, which counts as
            // disconnected.
            return false;
        }
    }
}
