package com.quanoto.android.api.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.quanoto.android.api.config.Configuration;

/**
 * What the launcher knows of the running process, set once by the bootstrap.
 */
public class LauncherRuntime {

    /** launched from the home screen */
    public static final int LAUNCH_TYPE_NORMAL = 0;

    public static Application sContext;
    public static String sPackageName;
    public static String sProcessName;
    public static long sStartTime;
    public static boolean sDebuggable;
    /** {@link #LAUNCH_TYPE_NORMAL}, or another value when the app was started through a link */
    public static int sLaunchType = LAUNCH_TYPE_NORMAL;
    public static OnDemandReceiver sReceiver;
    public static Configuration sConfiguration;

    private LauncherRuntime() {
    }

    public static void init(Application application, String packageName, String processName, long startTime) {
        sContext = application;
        sPackageName = packageName;
        sProcessName = processName;
        sStartTime = startTime;
        ApplicationInfo info = application == null ? null : application.getApplicationInfo();
        sDebuggable = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
