/*
 * Finds the running-process entry whose pid matches this process through ActivityManager, either
 * to read the process name or to check whether its importance is anything other than foreground.
 * The name is cached in a static volatile field behind double-checked locking, so later calls skip
 * the system query. A null context just returns the cached value, which may still be null.
 * Failures are logged and give null or false.
 */
package com.quanoto.android.runtime.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.quanoto.android.runtime.log.RuntimeLog;

import java.util.List;

public class ProcessUtil {
    private static final String TAG = "runtime.ProcessUtil";
    /**
     * Stays null until a lookup finds a matching entry, so an empty, unmatched or failed lookup is
     * tried again on the next call with a context.
     */
    private static volatile String mProcessName = null;

    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return mProcessName;
        }
        if (mProcessName == null) {
            synchronized (ProcessUtil.class) {
                // Checked again inside the lock so that threads racing past the first check query
                // the system only once.
                if (mProcessName == null) {
                    try {
                        int pid = Process.myPid();
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
                        if (procList != null && procList.size() > 0) {
                            for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                                if (procInfo.pid == pid) {
                                    mProcessName = procInfo.processName;
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        RuntimeLog.e(TAG, "get current processName failed.", ex);
                    }
                }
            }
        }
        return mProcessName;
    }

    public static boolean isCurrentProcessBackground(Context context) {
        if (context == null) {
            return false;
        }

        try {
            int pid = Process.myPid();
            ActivityManager acm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = acm.getRunningAppProcesses();

            if (null != procList && procList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                    if (procInfo.pid == pid) {
                        // Any importance other than foreground counts as background, so a visible
                        // but not foreground process yields true.
                        boolean isBg = (procInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                        RuntimeLog.e(TAG, "get current process is background succeed, result=" + isBg);
                        return isBg;
                    }
                }
            }
        } catch (Throwable e) {
            RuntimeLog.e(TAG, "get current process whether background exception, " + e.getMessage());
        }

        // Reached on a missing entry or an exception, so those cases report the process as not in
        // the background, the same as a null context.
        return false;
    }
}
