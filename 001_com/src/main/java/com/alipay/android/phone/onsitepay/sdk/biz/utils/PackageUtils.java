/*
 * Reads this app's package name, version name and version code from the PackageManager, returning
 * an empty string when the lookup throws.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.utils;

import android.content.Context;

/**
 * 文件包信息获取
 */

public class PackageUtils {
    /** TAG */
    public static final String TAG = "PackageUtils";

    /** 获取app包名 **/
    public static String getAppName(Context context) {
        String result = "";
        try {
            // Despite the method name, this returns the package name, not a display label.
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Throwable throwable) {
        }
        return result;
    }

    /** 获取app版本名 versionName **/
    public static String getVersionName(Context context) {
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable throwable) {
        }
        return result;
    }

    /**  获取app版本号 versionCode **/
    public static String getVersionCode(Context context) {
        String result = "";
        try {
            // versionCode is an int turned into decimal text, so a failed lookup gives "" rather
            // than "0".
            result = Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Throwable throwable) {
        }
        return result;
    }

}
