/* Stand-in for the DingTalk protocol SDK (com.alibaba.dingtalk.protocol.*): platform calls only. See README. */
package com.alibaba.dingtalk.protocol.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.dingtalk.accs.Network;

/** Device helpers of the protocol SDK. */
public final class AndroidUtils {
    /** The type of the active network, as the platform reports it; NET_NONE without one. */
    @SuppressWarnings("deprecation")
    public static Network.Type getNetworkType(Context context) {
        if (context == null) {
            return Network.Type.NET_UNKNOWN;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Network.Type.NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return Network.Type.NET_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return Network.Type.NET_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return Network.Type.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return Network.Type.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return Network.Type.NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return Network.Type.NET_5G;
            default:
                return Network.Type.NET_UNKNOWN;
        }
    }
}
