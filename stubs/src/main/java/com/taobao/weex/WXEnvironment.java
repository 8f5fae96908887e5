/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/** The Weex environment: the application and the global settings. */
public class WXEnvironment {
    public static final String WXSDK_VERSION = "0.0.0-standin";

    /** The width, in Weex pixels, that a page is laid out for. */
    public static int sDefaultWidth = 750;
    public static boolean sRemoteDebugMode;
    public static boolean sDebugServerConnectable;
    public static String sRemoteDebugProxyUrl = "";
    public static boolean SETTING_FORCE_VERTICAL_SCREEN;

    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    /** Whether the app is a debug build. */
    public static boolean isApkDebugable() {
        return sApplication != null
                && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
