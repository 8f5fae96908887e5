/* Stand-in for the QuickTracker SDK (com.quick.qt.* parts not in the tree): keeps its settings and what it is given in memory; it reports nothing. */
package com.quick.qt.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Start-up settings. */
public class QtConfigure {
    private static volatile boolean initialized;
    private static volatile boolean logEnabled;
    private static volatile boolean sdkMonitor = true;
    private static String appKey;
    private static String channel;
    private static String domain;
    private static String secondaryDomain;

    public static void enableSDKMonitor(boolean enable) {
        sdkMonitor = enable;
    }

    public static void setCustomDomain(String primary, String secondary) {
        domain = primary;
        secondaryDomain = secondary;
    }

    public static void preInit(Context context, String primaryDomain, String secondaryDomain) {
    }

    public static void init(Context context, String key, String ch, int deviceType, String pushSecret) {
        appKey = key;
        channel = ch;
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Forgets the settings kept on disk; the stand-in keeps none. */
    public static void resetStorePath() {
    }

    /**
     * The device id: no server is reached, so one random id is made on first use and kept in
     * SharedPreferences for the install (null without a context).
     */
    public static synchronized String getUMIDString(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("qt_commonsdk", Context.MODE_PRIVATE);
        String umid = sp.getString("umid", null);
        if (umid == null) {
            umid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("umid", umid).apply();
        }
        return umid;
    }
}
