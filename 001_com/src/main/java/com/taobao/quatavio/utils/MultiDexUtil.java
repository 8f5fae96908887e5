/*
 * Helpers for startup code that must tell processes apart. They read the current process name,
 * compare it with a given main process name or its ":init" variant, and check whether extra dex
 * files need manual installation on the running VM. createTempFile and getPath share one marker
 * file in the app cache directory. getCurProcessName tries the /proc cmdline file first and falls
 * back to ActivityManager only when that read yields nothing.
 */
package com.taobao.quatavio.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class MultiDexUtil {

    /**
     * Any older marker is deleted first so createNewFile starts from no file; the log shows false
     * if creation still failed, and an IOException is only printed.
     */
    public static void createTempFile(Context context){
        try {
            String path = getPath(context);
            File tempFile = new File(path);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            boolean isSuccess = tempFile.createNewFile();
            Log.d("LaunchLog", "createMainProgressFile: "+isSuccess);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getPath(Context context) {
        return context.getCacheDir().getPath() + File.separator + "shoppingmainprogress.note";
    }

    /**
     * True only when one entry has both this process's pid and exactly the given name; a process
     * with a suffixed name such as "main:init" does not count.
     */
    public static boolean isMainProcesses(Context context,String mainProcessName) {
        boolean running = false;
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> listInfo = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo apInfo : listInfo) {
            if (pid == apInfo.pid && apInfo.processName.equals(mainProcessName)) {
                running = true;
                break;
            }
        }
        return running;
    }

    /**
     * Try to get current process name
     *
     * @param context
     *            the host context
     * @return null will be return if fail to get.
     */
    public static String getCurProcessName(final Context context) {

        // The /proc read avoids a call into ActivityManager; an empty or null result falls back to
        // scanning running processes, which needs a non-null context.
        String procName = getCurrentProcessNameViaLinuxFile();
        if (TextUtils.isEmpty(procName)) {
            if (context != null) {
                procName = getCurrentProcessNameViaActivityManager(context);
            }
        }

        return procName;

    }

    /**
     * Get the current process name via the ActivityManager class.
     *
     * @param context
     *            host context
     * @return the process name
     */
    private static String getCurrentProcessNameViaActivityManager(
            final Context context) {
        if (context == null) {
            return null;
        }

        String procName = null;
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> procInfos = am
                .getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (procInfo != null && procInfo.pid == pid) {
                    procName = procInfo.processName;
                    break;
                }
            }
        }
        return procName;
    }

    /**
     * Get the current process name via linux sys file
     *
     * @return the process name
     */
    private static String getCurrentProcessNameViaLinuxFile() {

        // The kernel writes the command line with NUL separators, and its first argument is the
        // process name.
        final String path = "/proc/" + android.os.Process.myPid() + "/cmdline";

        // A name longer than 1024 bytes is cut to the buffer size.
        byte procNameBytes[] = new byte[1024];
        int readLen = 0;
        FileInputStream fin = null;

        try {
            fin = new FileInputStream(path);
            readLen = fin.read(procNameBytes);
        } catch (Exception e) {
            // read failed, readLen stays 0
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // trim removes every leading and trailing character at or below U+0020, which includes
        // trailing NUL bytes; a failed or empty read returns null so the caller falls back.
        return readLen > 0 ? new String(procNameBytes, 0, readLen).trim()
                : null;
    }


    public static boolean isDexProcess(Context context,String mainProcessName) {
        boolean running = false;
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> listInfo = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo apInfo : listInfo) {
            // The dex-install process is identified by the main name plus ":init", so "app"
            // becomes "app:init", and it must also have the current pid.
            if (pid == apInfo.pid && apInfo.processName.equals(mainProcessName+":init")) {
                running = true;
                break;
            }
        }
        return running;
    }
    /**
     * Unlike the pid checks above, this returns true when any listed process has the name, not
     * only the calling one.
     */
    public static boolean isProessRunning(Context c,String procName){
        ActivityManager am = (ActivityManager) c.getSystemService(c.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> run = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo pro : run) {
            if(pro.processName.equals(procName))
                return true;
        }
        return false;
    }

    /**
     * Whether the app's extra dex files must be installed by hand: only where the VM cannot load
     * them itself (Dalvik, before ART's version 2).
     */
    public static boolean needMultiDex() {
        String vmVersion = System.getProperty("java.vm.version");
        if (vmVersion == null) {
            return false;
        }
        // For example, "1.6.0" gives major 1 and true, "2.1.0" gives 2 and false, and an
        // unparseable first part gives false.
        String[] parts = vmVersion.split("\\.");
        try {
            int major = Integer.parseInt(parts[0].trim());
            return major < 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
