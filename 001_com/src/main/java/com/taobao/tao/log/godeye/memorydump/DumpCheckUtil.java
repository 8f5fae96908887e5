package com.taobao.tao.log.godeye.memorydump;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

/** The device conditions a heap dump waits for. */
public final class DumpCheckUtil {
    private DumpCheckUtil() {
    }

    /** True when the active network is Wi-Fi (dumps are uploaded only there). */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when a dump must not be made now: the data partition has less free space than the
     * largest heap the app may use (a heap dump is about that large).
     */
    public static boolean isLimitDump() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes() < Runtime.getRuntime().maxMemory();
        } catch (RuntimeException e) {
            return true;
        }
    }
}
