/* Stand-in for the H5 container's network watcher (com.alipay.mobile.h5container.util.NetworkUtil): the platform's connectivity state. */
package com.alipay.mobile.h5container.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the device's connection: once registered, the listener hears each change of
 * {@link NetworkType}, with the type before and after.
 */
public class NetworkUtil {

    /** The kind of connection the device has. */
    public enum NetworkType {
        NONE, WIFI, MOBILE
    }

    /** Hears a change of connection. */
    public interface NetworkListener {
        void onNetworkChanged(NetworkType oldType, NetworkType newType);
    }

    private final Context context;
    private NetworkListener listener;
    private NetworkType current;
    private BroadcastReceiver receiver;

    public NetworkUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.current = getNetworkType(this.context);
    }

    /** The connection the device has now. */
    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    /** Starts watching; a second call does nothing. */
    @SuppressWarnings("deprecation")
    public void register() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkType now = getNetworkType(context);
                NetworkType before = current;
                current = now;
                if (now != before && listener != null) {
                    listener.onNetworkChanged(before, now);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // Already unregistered.
            }
            receiver = null;
        }
    }
}
