/*
 * Tracks the device's current connection type and bandwidth in one NetworkStatus object and
 * reports each connectivity change. The constructor computes the status at once, then registers a
 * receiver for connectivity broadcasts. Each broadcast recomputes the same object in place and
 * passes it to the listener, if one has been set. destroy unregisters the receiver and should be
 * called when the owner is done with it.
 */
package com.taobao.downloader.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import androidx.core.net.ConnectivityManagerCompat;
import android.telephony.TelephonyManager;

import com.taobao.downloader.manager.task.NetworkStatus;

public class NetworkManager {
    private Context context;
    private NetworkChangeListener networkChangeListener;
    private NetworkStatus networkStatus;
    private BroadcastReceiver broadcastReceiver;

    public void setNetworkChangeListener(NetworkChangeListener networkChangeListener) {
        this.networkChangeListener = networkChangeListener;
    }

    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    /**
     * Holds on to the given Context for system services and for unregistering in destroy.
     */
    public NetworkManager(Context context) {
        this.context = context;
        this.networkStatus = new NetworkStatus();
        calNetwork();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The status is updated before the listener runs, so the listener always sees the
                // new values; broadcasts that arrive before setNetworkChangeListener only update
                // the status.
                calNetwork();
                if (NetworkManager.this.networkChangeListener != null) {
                    NetworkManager.this.networkChangeListener.onChange(networkStatus);
                }
            }
        };
        context.registerReceiver(broadcastReceiver, filter);
    }


    public void destroy() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * Writes netType and bandWidth according to the active network: none gives 0 and 0, Wi-Fi
     * gives 1 when metered or 4 when not, and any other type gives 2.
     */
    private void calNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        // 由connectivityManager为空判定无网络
        if (connectivityManager == null) {
            setNoNetwork();
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                setNoNetwork();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // A metered Wi-Fi connection is recorded with the same netType, 1, that any
                // failure of the metered check can never produce.
                if (isActiveNetworkMetered(connectivityManager)) {
                    networkStatus.netType = 1;
                } else {
                    networkStatus.netType = 4;
                }
                WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
                // For Wi-Fi, bandWidth is the link speed that WifiInfo reports, in Mbps.
                networkStatus.bandWidth = wifiManager.getConnectionInfo().getLinkSpeed();
            } else {
                networkStatus.netType = 2;
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                // For a non-Wi-Fi network, bandWidth holds the TelephonyManager network type
                // constant rather than a speed.
                networkStatus.bandWidth = telephonyManager.getNetworkType();
            }
        }
    }


    /**
     * Any Throwable from the platform call is swallowed and counts as unmetered, so such Wi-Fi
     * ends up as netType 4.
     */
    private boolean isActiveNetworkMetered(ConnectivityManager connectivityManager) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                result = connectivityManager.isActiveNetworkMetered();
            } else {
                result = ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager);
            }
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * Used both when no ConnectivityManager is available and when there is no active network.
     */
    private void setNoNetwork() {
        networkStatus.netType = 0;
        networkStatus.bandWidth = 0;
    }


    public interface NetworkChangeListener {
        void onChange(NetworkStatus networkStatus);
    }

}
