/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.taobao.update.framework.UpdateRuntime;

import java.util.List;

/** Process and version facts the update SDK needs. */
public final class UpdateUtils {
    /** The name of the calling process; the package name when the system does not say. */
    public static String getProcessName(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** The app's version name, "" before the runtime knows the app. */
    public static String getVersionName() {
        Context context = UpdateRuntime.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
