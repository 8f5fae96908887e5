package com.ali.money.shield.mssdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Looks up installed packages. */
public class PackagesUtil {

    /** The package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        return getPackageInfo(context, pkgName) != null;
    }

    /** The same check under the name the security manager calls. */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        return isAppInstalled(context, pkgName);
    }
}
