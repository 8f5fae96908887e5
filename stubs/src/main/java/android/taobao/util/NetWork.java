/* Stand-in for the old Taobao SDK's network helper (android.taobao.util.NetWork): asks the platform's ConnectivityManager. */
package android.taobao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state as the platform reports it. */
public final class NetWork {

    /** Whether the active network is connected; false with no context or no active network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
