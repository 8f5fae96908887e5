/*
 * Reads a few facts about the host app from a Context: whether it is debuggable, its package name
 * and its version name.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class OspBaseData {
    public static boolean DEBUG = false;
    private String appName;
    private String appVersion;

    public void init(Context context) {
        try {
            // DEBUG is static, so this one flag is shared by every instance and read through
            // OspManager.isDebug(); it stays false if the lookup throws.
            DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable ignored) {
        }

        try {
            // On failure both fields keep their previous values, which are null before the first
            // successful init.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appName = packageInfo.packageName;
            appVersion = packageInfo.versionName;
        } catch (Throwable ignored) {
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

}
