/*
 * Process-level helpers: killing the current process, and listing running app processes through
 * ActivityManager, with null when the context or service is missing. It also returns the fixed
 * version strings "1.0" and "1".
 */
package com.quanoto.android.runtime.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class SystemUtil {
	 public static void exit() {
        // Killing its own pid ends the app at once, without activity or service lifecycle
        // callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static List<ActivityManager.RunningAppProcessInfo> getMJRunningAppProcesses(Context context) {
        if(context == null) {
            return null;
        } else {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            return am != null?am.getRunningAppProcesses():null;
        }
    }

    private static Boolean isDebugable = null;

    private static boolean checkedWebViewHWA = false;
    private static boolean shouldCloseWebViewHWA = false;

    public static String getVersionName() {
        try {
            return "1.0";
        } catch (Exception e) {
            return null;
        }
    }


    public static String getVersionNumber() {
        String versionNumber = "";

        try {
            versionNumber = String.valueOf(1);
        } catch (Exception e) {
        }

        return versionNumber;
    }
}
