/*
 * Keeps one process-wide record of the current network type and a bandwidth figure, refreshed from
 * ConnectivityManager at construction and on every connectivity-change broadcast. The holder class
 * creates the instance on the first getInstance call, which needs CommonApplication.sApp already
 * set. Registered listeners hear about a change only when the network type differs from before,
 * and they receive the shared live status object. The status seen at construction is copied once
 * and kept as the first status.
 */
package com.taobao.quatavio.mtop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.net.ConnectivityManagerCompat;

import com.taobao.quatavio.application.CommonApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络检测
 */

public class NetworkManager {

    private Context mContext;
    private NetworkStatus mNetworkStatus;
    private BroadcastReceiver mBroadcastReceiver;
    private List<NetChangeListener> mListeners;
    private NetworkStatus mFirstNetStatus;

    public interface NetChangeListener extends Serializable {
        void onChange(NetworkStatus newStatus);
    }

    /**
     * A missing service, no active network or any thrown error yields NO_NET with bandwidth 0.
     * Wi-Fi is split into metered and free, and every other active type counts as mobile. For
     * Wi-Fi the bandwidth is the link speed from WifiInfo; for mobile it is the TelephonyManager
     * network type code.
     */
    private void calNetwork() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                setNoNetwork();
                return;
            }
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                setNoNetwork();
                return;
            }

            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                boolean isMetered = isActiveNetworkMetered(connMgr);
                if (isMetered) {
                    mNetworkStatus.netType = NetworkConstants.Type.NET_WIFI_METERED;
                } else {
                    mNetworkStatus.netType = NetworkConstants.Type.NET_WIFI_FREE;
                }

                WifiManager mWifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = mWifi.getConnectionInfo();
                mNetworkStatus.bandWidth = wifiInfo.getLinkSpeed();
            } else {
                mNetworkStatus.netType = NetworkConstants.Type.NET_MOBILE;
                TelephonyManager mTelephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
                mNetworkStatus.bandWidth = mTelephonyManager.getNetworkType();
            }
        } catch (Throwable e) {
            setNoNetwork();
        }
    }

    /**
     * Uses the compat helper below Jelly Bean. Any error counts as not metered, so Wi-Fi is then
     * reported as free.
     */
    private boolean isActiveNetworkMetered(ConnectivityManager cm) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                return cm.isActiveNetworkMetered();
            } else {
                return ConnectivityManagerCompat.isActiveNetworkMetered(cm);
            }
        } catch (Throwable t) {
        }
        return false;
    }

    public static NetworkManager getInstance() {
        return Holder.INSTANCE;
    }


    private NetworkManager() {
        mListeners = new ArrayList<>();
        mContext = CommonApplication.sApp;
        mNetworkStatus = new NetworkStatus();
        calNetwork();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // Compares only netType, so a bandwidth change alone updates the status without calling
        // listeners.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int oldNetType = mNetworkStatus.netType;
                calNetwork();
                if (oldNetType == mNetworkStatus.netType) {
                    return;
                }
                for (NetChangeListener listener : mListeners) {
                    listener.onChange(mNetworkStatus);
                }
            }
        };
        try {
            mContext.registerReceiver(mBroadcastReceiver, filter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Copies the values rather than the reference, so later updates to mNetworkStatus leave
        // the first status fixed.
        mFirstNetStatus = new NetworkStatus();
        mFirstNetStatus.netType = mNetworkStatus.netType;
        mFirstNetStatus.bandWidth = mNetworkStatus.bandWidth;
    }

    private void setNoNetwork() {
        mNetworkStatus.netType = NetworkConstants.Type.NO_NET;
        mNetworkStatus.bandWidth = 0;
    }

    /**
     * Unregisters the receiver and drops all listeners; the instance stays reachable through the
     * holder.
     */
    public void destroy() {
        if (mBroadcastReceiver != null)
            mContext.unregisterReceiver(mBroadcastReceiver);
        mListeners.clear();
    }

    public int getFirstNetStatus() {
        return mFirstNetStatus.netType;
    }

    public int getNetworkStatus() {
        return mNetworkStatus.netType;
    }

    public boolean isNetworkAvailable() {
        return mNetworkStatus.netType != NetworkConstants.Type.NO_NET;
    }

    /**
     * Listeners are only added and never removed one by one; destroy clears them all. Adding the
     * same listener twice notifies it twice.
     */
    public void setNetChangeListener(NetChangeListener listener) {
        mListeners.add(listener);
    }

    public static class NetworkStatus {
        @NetworkConstants.Type.Definition
        public int netType;
        public int bandWidth;


        /**
         * Maps bandwidth to three steps: above 16 gives 3, above 8 gives 2, otherwise 1. For
         * example, 12 gives 2 and 0 gives 1.
         */
        public int getBandWidthStep() {
            if (bandWidth > 16) {
                return 3;
            } else if (bandWidth > 8) {
                return 2;
            }
            return 1;
        }
    }

    private static final class Holder {
        private static final NetworkManager INSTANCE = new NetworkManager();
    }

}
