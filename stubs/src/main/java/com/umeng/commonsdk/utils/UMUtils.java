/* Stand-in for the Umeng common SDK (com.umeng.commonsdk.*): keeps its settings; it reports nothing. */
package com.umeng.commonsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/** Process helpers. */
public class UMUtils {
    /** True when this process is the app's main process (its name is the package name). */
    public static boolean isMainProgress(Context context) {
        if (context == null) {
            return false;
        }
        String name = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        return name == null || name.equals(context.getPackageName());
    }
}
