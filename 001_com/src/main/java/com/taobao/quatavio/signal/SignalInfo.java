/*
 * Builds JSON reports of the phone's network signal from three sources: the connectivity service
 * (connection type), the Wi-Fi service (the joined access point and the last scan) and the
 * telephony service (carrier), plus the JVM's http proxy properties. getNetRssi fills a SignalBean
 * and turns it into JSON, and getAllNetRssi adds a scan array to that result. Each reading checks
 * its permission first and leaves its fields unset when the permission is not granted. Nothing is
 * cached, so each call reads the services afresh.
 */
package com.taobao.quatavio.signal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Reads the phone's network signal: the current connection (type, Wi-Fi access point, speed,
 * strength, proxy, carrier) and the strength of every Wi-Fi access point in range, as JSON keyed
 * by the names in {@link Signal}.
 */
public class SignalInfo {

    /** Key of the access points in range in {@link #getAllNetRssi}. */
    public static final String ALL_ACCESS_POINTS = "accessPoints";
    public static final String SSID = "ssid";
    public static final String BSSID = "bssid";

    /** Signal levels are given on a scale of 0 to 4. */
    private static final int LEVELS = 5;

    /**
     * All members are static, so no instance is needed.
     */
    protected SignalInfo() {
    }

    /** The current connection's signal. */
    public static JSONObject getNetRssi(Context context) {
        SignalBean bean = new SignalBean();
        // A null context gives the JSON of a bean with nothing set, not an exception.
        if (context == null) {
            return bean.toJSONObject();
        }
        // Services are taken from the application context when there is one, otherwise from the
        // context given.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        bean.setType(networkType(app));
        WifiInfo wifi = wifiInfo(app);
        if (wifi != null) {
            bean.setNetworkId(wifi.getNetworkId());
            // The speed becomes text with its unit, e.g. 72 becomes "72Mbps".
            bean.setLinkSpeed(wifi.getLinkSpeed() + WifiInfo.LINK_SPEED_UNITS);
            bean.setRssi(wifi.getRssi());
            // Maps dBm onto levels 0 to 4, e.g. -55 dBm or stronger gives 4 and -100 dBm or weaker
            // gives 0.
            bean.setLevel(WifiManager.calculateSignalLevel(wifi.getRssi(), LEVELS));
            bean.setSupplicantState(String.valueOf(wifi.getSupplicantState()));
        }
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // A proxy counts as set when the http.proxyHost property is non-empty; the port is passed
        // on as read and may be null.
        bean.setProxy(!TextUtils.isEmpty(proxyHost));
        bean.setProxyAddress(proxyHost);
        bean.setProxyPort(proxyPort);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            bean.setSimOperator(tm.getSimOperator());
            bean.setSimOperatorName(tm.getSimOperatorName());
        }
        JSONObject json = bean.toJSONObject();
        // After toJSONObject, the carrier code and name are put again under their Signal keys, as
        // bean.isEmpty returns them.
        json.put(Signal.TELECOM_OPERATOR_CODE, bean.isEmpty(bean.getSimOperator()));
        json.put(Signal.TELECOM_OPERATOR, bean.isEmpty(bean.getSimOperatorName()));
        return json;
    }

    /**
     * The current connection's signal, with the Wi-Fi access points of the last scan under
     * {@link #ALL_ACCESS_POINTS} (each with its ssid, bssid, strength and level; none without the
     * location permission that scan results need).
     */
    public static JSONObject getAllNetRssi(Context context) {
        JSONObject json = getNetRssi(context);
        JSONArray points = new JSONArray();
        // The original context is passed on, since scanResults handles null and the application
        // context itself.
        List<ScanResult> results = scanResults(context);
        if (results != null) {
            for (ScanResult result : results) {
                JSONObject point = new JSONObject();
                point.put(SSID, result.SSID);
                point.put(BSSID, result.BSSID);
                point.put(Signal.RSSI, result.level);
                // Uses the same 0 to 4 scale as the current connection, so levels can be compared
                // across the two.
                point.put(Signal.LEVEL, WifiManager.calculateSignalLevel(result.level, LEVELS));
                points.add(point);
            }
        }
        // The key is always present; without permission or scan results the array is empty.
        json.put(ALL_ACCESS_POINTS, points);
        return json;
    }

    @SuppressLint("MissingPermission")
    private static String networkType(Context context) {
        // Without ACCESS_NETWORK_STATE the type is null, which tells it apart from "none" (no
        // active connection).
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // For mobile data the subtype gives the generation, e.g. "LTE"; when it is empty the type
        // name, e.g. "MOBILE", is used instead.
        String subtype = info.getSubtypeName();
        return TextUtils.isEmpty(subtype) ? info.getTypeName() : subtype;
    }

    private static WifiInfo wifiInfo(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    @SuppressLint("MissingPermission")
    private static List<ScanResult> scanResults(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (app.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        try {
            // getScanResults can throw SecurityException when location access is missing; that
            // case returns null, which leaves the array empty.
            return wm == null ? null : wm.getScanResults();
        } catch (SecurityException e) {
            return null;
        }
    }
}
