/* Stand-in for the network SDK core (anet.channel.*): sessions and settings are kept; no connection is made. */
package anet.channel.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.util.Utils;

/** The device's network as the platform reports it (ConnectivityManager). */
public final class NetworkStatusHelper {

    /** Kinds of network. */
    public enum NetworkStatus {
        NONE("NONE"),
        NO("NO"),
        G2("2G"),
        G3("3G"),
        G4("4G"),
        G5("5G"),
        WIFI("WIFI");

        private final String type;

        NetworkStatus(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public boolean isWifi() {
            return this == WIFI;
        }

        public boolean isMobile() {
            return this == G2 || this == G3 || this == G4 || this == G5;
        }
    }

    private NetworkStatusHelper() {
    }

    /** Reads the network status again from the platform. */
    public static void checkNetworkStatus(Context context) {
        if (context != null && GlobalAppRuntimeInfo.getContext() == null) {
            GlobalAppRuntimeInfo.setContext(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
    }

    /** The current network, or NONE when no context is known yet. */
    @SuppressWarnings("deprecation")
    public static NetworkStatus getStatus() {
        Context context = Utils.context != null ? Utils.context : GlobalAppRuntimeInfo.getContext();
        if (context == null) {
            return NetworkStatus.NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.WIFI;
        }
        return NetworkStatus.G4;
    }

    public static boolean isConnected() {
        NetworkStatus status = getStatus();
        return status != NetworkStatus.NONE && status != NetworkStatus.NO;
    }
}
