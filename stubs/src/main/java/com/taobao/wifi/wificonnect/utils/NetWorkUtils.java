/* Stand-in for the Wi-Fi connect SDK utils (com.taobao.wifi.wificonnect.utils.*): plain device and HTTP helpers. */
package com.taobao.wifi.wificonnect.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.taobao.wifi.wificonnect.common.Result;

import java.util.List;

/** The device's Wi-Fi and mobile network, through the platform's managers. */
public class NetWorkUtils {
    /** How long a Wi-Fi connect may take, milliseconds. */
    public static int wifiConnectTimeout = 20000;

    private static WifiManager.WifiLock wifiLock;

    public enum NetType {
        NO_NET, WIFI, MOBILE_NET
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The SSID without the quotes the platform puts around it. */
    public static String trimWifiSsid(String ssid) {
        if (ssid == null) {
            return null;
        }
        String s = ssid.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        return s;
    }

    public static boolean isOpenWifi(Context context) {
        WifiManager wm = wifi(context);
        return wm != null && wm.isWifiEnabled();
    }

    /** Whether mobile data is on. */
    public static boolean isOpenMobile(Context context) {
        ConnectivityManager cm = connectivity(context);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Asks to switch mobile data on or off; an app may not do that, so nothing changes. Answers
     * whether the switch was made.
     */
    public static boolean isOpenMobile(Context context, boolean open) {
        return false;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The kind of network the device is connected to now. */
    public static NetType netConnected(Context context) {
        ConnectivityManager cm = connectivity(context);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NO_NET;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE_NET;
    }

    /** Keeps Wi-Fi awake while connecting. */
    public static synchronized void lockWifi(Context context) {
        WifiManager wm = wifi(context);
        if (wm == null) {
            return;
        }
        if (wifiLock == null) {
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "wificonnect");
            wifiLock.setReferenceCounted(false);
        }
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    /** Success with the connection's info when Wi-Fi is connected. */
    public static Result<WifiInfo> wifiIsConnected(Context context) {
        if (!isOpenWifi(context)) {
            return Result.error(Result.ERROR.WIFI_NOT_OPEN);
        }
        ConnectivityManager cm = connectivity(context);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiInfo wifiInfo = wifi(context).getConnectionInfo();
        if (info == null || !info.isConnected() || wifiInfo == null) {
            return Result.error(Result.ERROR.WIFI_NOT_CONNECTED);
        }
        return Result.success(wifiInfo);
    }

    /** Success with the connection's info when Wi-Fi is connected to {@code ssid}. */
    public static Result<WifiInfo> wifiIsConnected(Context context, String ssid) {
        Result<WifiInfo> result = wifiIsConnected(context);
        if (!result.isSuccess()) {
            return result;
        }
        String connected = trimWifiSsid(result.getData().getSSID());
        if (ssid != null && !ssid.equals(connected)) {
            return Result.error(Result.ERROR.WIFI_CONNECTED_DIFF, connected);
        }
        return result;
    }

    /** The connection's IP address as dotted text. */
    public static String getIpFromWifiInfo(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            return null;
        }
        int ip = wifiInfo.getIpAddress();
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /** Joins the open network {@code ssid} (saving it if it is new). */
    public static Result connectWifi(Context context, String ssid) {
        if (!isOpenWifi(context)) {
            return Result.error(Result.ERROR.WIFI_NOT_OPEN);
        }
        Result<WifiInfo> connected = wifiIsConnected(context, ssid);
        if (connected.isSuccess()) {
            return Result.success();
        }
        WifiManager wm = wifi(context);
        int netId = -1;
        List<WifiConfiguration> configs = wm.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (ssid != null && ssid.equals(trimWifiSsid(config.SSID))) {
                    netId = config.networkId;
                    break;
                }
            }
        }
        if (netId < 0) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            netId = wm.addNetwork(config);
        }
        if (netId < 0 || !wm.enableNetwork(netId, true)) {
            return Result.error(Result.ERROR.WIFI_CONNECT_FAIL, ssid);
        }
        return Result.success();
    }

    /** Drops the current network and joins {@code ssid} again. */
    public static Result reconnectWifi(Context context, String ssid) {
        disConnectCurrentWifi(context, false);
        return connectWifi(context, ssid);
    }

    /** Leaves the current Wi-Fi network; with {@code removeNetwork} it is forgotten too. */
    public static boolean disConnectCurrentWifi(Context context, boolean removeNetwork) {
        WifiManager wm = wifi(context);
        if (wm == null) {
            return false;
        }
        WifiInfo info = wm.getConnectionInfo();
        boolean done = wm.disconnect();
        if (removeNetwork && info != null && info.getNetworkId() >= 0) {
            done = wm.removeNetwork(info.getNetworkId()) && done;
        }
        return done;
    }
}
