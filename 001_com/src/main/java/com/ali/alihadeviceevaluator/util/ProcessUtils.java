/*
 * Finds the name of the current process and tells whether it is the app's main process. The name
 * is looked up lazily and cached in a static field. It is read first from the process's cmdline
 * file under /proc, and only when that yields nothing from the ActivityManager's running-process
 * list, matched by pid. The main-process check compares that name with the package name of the
 * Application held in Global, so Global.application must be set for the fallback to run or for the
 * check to return true.
 */
package com.ali.alihadeviceevaluator.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

public final class ProcessUtils {
    public static String getProcessName() {
        Application application = Global.application;
        // An empty or null result is not kept as final, so a later call tries both sources again.
        if (TextUtils.isEmpty(processName)) {
            String processName = readCmdlineProcessName();
            ProcessUtils.processName = TextUtils.isEmpty(processName) && application != null ? getProcessNameFromActivityManager(application) : processName;
        }
        return processName;
    }

    public static boolean isMainProcess() {
        Application application = Global.application;
        if (application == null) {
            return false;
        }

        String processName = getProcessName();
        String mainProcessName = Global.application.getPackageName();
        return !TextUtils.isEmpty(processName) && processName.equals(mainProcessName);
    }

    private static String processName;

    // Reads at most 1024 bytes of /proc/<pid>/cmdline; trailing NULs are removed by trim()
    private static String readCmdlineProcessName() {
        String cmdlinePath = "/proc/" + Process.myPid() + "/cmdline";
        byte[] buffer = new byte[1024];
        FileInputStream stream = null;
        int read = 0;
        try {
            stream = new FileInputStream(cmdlinePath);
            // A read failure counts as zero bytes read, which lets the caller fall back to the
            // ActivityManager lookup.
            read = stream.read(buffer);
        }catch (Exception ex) {
            read = 0;
        }finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return read > 0 ? new String(buffer, 0, read).trim() : null;
    }

    private static String getProcessNameFromActivityManager(Context applicationContext) {
        if (applicationContext == null) {
            return null;
        }

        if (processName != null) {
            return processName;
        }

        int currentPid = Process.myPid();
        ActivityManager acMgr = (ActivityManager)applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (acMgr == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runList = acMgr.getRunningAppProcesses();
        if (runList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo it : runList) {
            if (it == null) {
                continue;
            }

            // The first entry with a matching pid wins; with no match the field stays null and
            // null is returned.
            if (it.pid == currentPid) {
                processName = it.processName;
                break;
            }
        }
        return processName;
    }
}
