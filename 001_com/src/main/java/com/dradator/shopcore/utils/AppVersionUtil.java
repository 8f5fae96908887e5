/*
 * Returns the app's version name, read once from PackageManager and then served from a static
 * cache.
 */
package com.dradator.shopcore.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import app.context.AppContextHolder2;

public final class AppVersionUtil {

    /**
     * Empty means not yet read; a failed lookup leaves it empty, so the next call tries again.
     */
    public static String cachedVersionName = "";

    public static String getVersionName() {
        Context context = AppContextHolder2.appContext;
        if (!cachedVersionName.equals("")) {
            return cachedVersionName;
        }
        try {
            String packName = context.getPackageName();
            cachedVersionName = context.getPackageManager().getPackageInfo(packName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return cachedVersionName;
    }

}
