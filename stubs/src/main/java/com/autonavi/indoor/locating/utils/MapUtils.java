/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor.locating.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Helpers of the indoor locating SDK. Strings in buffers are one length byte and then UTF-8 bytes
 * (null and "" are a zero length). No device identifier is read: IMEI, IMSI and serial are "".
 * There is no server to agree an encoding with, so URLs and bodies go unchanged.
 */
public final class MapUtils {
    private static volatile Context appContext;

    private static void remember(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static String getImei() {
        return "";
    }

    public static String getImei(Context context) {
        remember(context);
        return getImei();
    }

    public static String getImsi() {
        return "";
    }

    public static String getImsi(Context context) {
        remember(context);
        return getImsi();
    }

    public static String getSerial(Context context) {
        remember(context);
        return "";
    }

    /** The Wi-Fi MAC address of the last context given, or "". */
    public static String getWifiAddress() {
        Context context = appContext;
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getWifiAddress(Context context) {
        remember(context);
        return getWifiAddress();
    }

    /** The Bluetooth address, or "" when there is no adapter or no permission. */
    public static String getBluetoothAddress() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            String mac = adapter == null ? null : adapter.getAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static boolean isWifiConnected(Context context) {
        remember(context);
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String amapEncodeUrl(String url) {
        return url;
    }

    public static byte[] amapEncodeBody(byte[] body) {
        return body;
    }

    public static byte[] copyOf(byte[] data, int length) {
        return Arrays.copyOf(data, length);
    }

    public static byte[] copyOf(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    /** Writes a string: one length byte, then its UTF-8 bytes (at most 255). */
    public static void put(ByteBuffer buf, String s) {
        byte[] bytes = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(bytes.length, 255);
        buf.put((byte) n);
        buf.put(bytes, 0, n);
    }

    /** Reads a string written by {@link #put(ByteBuffer, String)}. */
    public static String getString(ByteBuffer buf) {
        int n = buf.get() & 0xff;
        return getString(buf, n);
    }

    /** Reads a string of a given byte length (a length byte counts as unsigned). */
    public static String getString(ByteBuffer buf, byte length) {
        return getString(buf, length & 0xff);
    }

    /** Reads a string of a given byte length. */
    public static String getString(ByteBuffer buf, int length) {
        byte[] bytes = new byte[length];
        buf.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes count zero bytes. */
    public static void putDummyData(ByteBuffer buf, int count) {
        for (int i = 0; i < count; i++) {
            buf.put((byte) 0);
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static int length(byte[] data) {
        return data == null ? 0 : data.length;
    }

    public static int length(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int length(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }
}
