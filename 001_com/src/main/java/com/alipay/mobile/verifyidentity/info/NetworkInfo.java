/*
 * Reads Wi-Fi connection details and a local IP address as strings. A lazily created shared
 * instance keeps the WifiManager stored by init(Context), which every Wi-Fi getter needs. Each of
 * those getters re-reads the connection info into the shared wifiInfo field, so that field only
 * mirrors the latest call. getMac, getBSSID and getSSID return an empty string when no connection
 * info exists, while getIPAddress walks the network interfaces on its own and needs no init.
 */
package com.alipay.mobile.verifyidentity.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.taobao.verify.Verifier;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络信息采集类
 */
public class NetworkInfo {
    private static final String TAG = NetworkInfo.class.getSimpleName();

    private static NetworkInfo instance;

    private WifiManager wifiManager;

    private WifiInfo wifiInfo;

    public NetworkInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Builds the instance on first call; rechecking null under the class lock prevents a second
     * construction by a racing thread.
     */
    public static NetworkInfo getInstance() {
        if (instance == null) {
            synchronized (NetworkInfo.class) {
                if (instance == null) {
                    instance = new NetworkInfo();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }


    /**
     * 获取本机MAC地址
     *
     * @return MAC地址
     */
    public String getMac() {
        wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }
        return wifiInfo.getMacAddress();
    }

    /**
     * 获取接入点的BSSID
     *
     * @return BSSID
     */
    public String getBSSID() {
        wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }
        return wifiInfo.getBSSID();
    }

    /**
     * 获取接入点的SSID
     *
     * @return SSID
     */
    public String getSSID() {
        wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }
        return wifiInfo.getSSID();
    }

    /**
     * 获取以点分十进制表示的本机 Wi-Fi IP 地址
     *
     * @return IP地址
     */
    public String getWifiIP() {
        wifiInfo = wifiManager.getConnectionInfo();
        int i = wifiInfo.getIpAddress();
        return (i & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获取手机第一个非回环的 IP 地址
     */
    public String getIPAddress() {
        try {
            // Returns the first non-loopback address in enumeration order, IPv4 or IPv6 alike;
            // exceptions are logged and the method falls through to null.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            VerifyLogCat.e(TAG, ex.toString());
        }
        return null;
    }

}
