/* Stand-in for the Umeng common SDK (com.umeng.commonsdk.*): keeps its settings; it reports nothing. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Start-up and collection switches. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** Whether {@link #init} has run. */
    public static volatile boolean isInit;

    /** Read and set by the app through reflection. */
    private static boolean shouldCollectAid = true;
    private static boolean shouldCollectOaid = true;
    private static boolean collectImei = true;
    private static boolean collectWifiMac = true;
    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String ch) {
        appKey = key;
        channel = ch;
    }

    public static void init(Context context, String key, String ch, int deviceType, String pushSecret) {
        appKey = key;
        channel = ch;
        isInit = true;
        if (logEnabled) {
            Log.i("UMConfigure", "init " + key + " " + ch);
        }
    }

    /** Forgets the settings kept on disk; the stand-in keeps none. */
    public static void resetStorePath() {
    }

    public static void enableImeiCollection(boolean enable) {
        collectImei = enable;
    }

    public static void enableWiFiMacCollection(boolean enable) {
        collectWifiMac = enable;
    }
}
