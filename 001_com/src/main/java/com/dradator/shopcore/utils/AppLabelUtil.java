package com.dradator.shopcore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The app's name as the launcher shows it. */
public final class AppLabelUtil {
    private AppLabelUtil() {
    }

    /** The application label, or "" when unknown. */
    public static String getAppLabel(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = info == null ? null : pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The kind of network the device is on: "wifi", "mobile", "none", or "unknown" when it cannot be told. */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "unknown";
        }
        try {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == android.net.ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            return "unknown";
        } catch (Exception e) {
            return "unknown";
        }
    }
}
