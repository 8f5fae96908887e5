/* Stand-in for the network SDK core (anet.channel.*): sessions and settings are kept; no connection is made. */
package anet.channel.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import java.util.LinkedHashMap;
import java.util.Map;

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

    /** Told when the network status changes. */
    public interface INetworkStatusChangeListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    private static final Map<String, INetworkStatusChangeListener> listeners = new LinkedHashMap<>();
    private static NetworkStatus lastStatus;
    private static boolean watching;

    /**
     * Tells {@code listener} of every later change of the status, until it is removed by the same
     * key. The platform's network callback is asked for the changes once a context is known.
     */
    public static void addStatusChangeListener(String key, INetworkStatusChangeListener listener) {
        synchronized (listeners) {
            listeners.put(key, listener);
            if (lastStatus == null) {
                lastStatus = getStatus();
            }
        }
        watch();
    }

    public static void removeStatusChangeListener(String key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    private static void watch() {
        Context context = Utils.context != null ? Utils.context : GlobalAppRuntimeInfo.getContext();
        synchronized (listeners) {
            if (watching || context == null) {
                return;
            }
            watching = true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        try {
            cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    notifyIfChanged();
                }

                @Override
                public void onLost(Network network) {
                    notifyIfChanged();
                }
            });
        } catch (RuntimeException e) {
            synchronized (listeners) {
                watching = false;
            }
        }
    }

    /** Tells the listeners of the current status when it differs from the last one told. */
    static void notifyIfChanged() {
        NetworkStatus now = getStatus();
        INetworkStatusChangeListener[] targets;
        synchronized (listeners) {
            if (now == lastStatus) {
                return;
            }
            lastStatus = now;
            targets = listeners.values().toArray(new INetworkStatusChangeListener[0]);
        }
        for (INetworkStatusChangeListener l : targets) {
            l.onNetworkStatusChanged(now);
        }
    }

    /** Reads the network status again from the platform. */
    public static void checkNetworkStatus(Context context) {
        if (context != null && GlobalAppRuntimeInfo.getContext() == null) {
            GlobalAppRuntimeInfo.setContext(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        notifyIfChanged();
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
