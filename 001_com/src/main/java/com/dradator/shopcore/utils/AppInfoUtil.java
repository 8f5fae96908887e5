/*
 * Reads facts about the installed app and the device: version code, name and label through
 * PackageManager, a channel name taken from the APK's own zip entries, the real screen height, an
 * icon size in dp, the maker, and whether another package is installed. Most methods use the
 * global context in AppContextHolder2, and a few take one as an argument. Failed lookups return
 * fallbacks such as 0, an empty string or null instead of throwing.
 */
package com.dradator.shopcore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.context.AppContextHolder2;

public final class AppInfoUtil {

    /**
     * Cached result of getChannelName. Null means not yet computed; after the first call it is
     * non-null even when no channel was found.
     */
    public static String channelName;

    /**
     * Get Version Code
     */
    public static int getVersionCode() {
        try {
            // Falls back to 0 when the package lookup fails.
            return AppContextHolder2.appContext.getPackageManager().getPackageInfo(AppContextHolder2.appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Get Version Name
     */
    public static String getVersionName(Context context) {
        try {
            // Any exception, including one from a null context, yields an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Get the application label
     */
    public static String getAppLabel() {
        return AppLabelUtil.getAppLabel(AppContextHolder2.appContext);
    }

    /**
     * Get the application label of the given context
     */
    public static String getAppLabel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Returns null on any failure, unlike getVersionName, which returns an empty string.
            return String.valueOf(pm.getApplicationLabel(pm.getPackageInfo(context.getPackageName(), 0).applicationInfo));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getChannelName() {
        if (channelName == null) {
            Context context = AppContextHolder2.appContext;
            // Path of the installed APK, which is opened as a zip to scan its entries.
            String sourceDir = context.getApplicationInfo().sourceDir;
            String key = "META-INF/ymtb";
            ZipFile zipFile = null;
            String entryName = "";
            try {
                zipFile = new ZipFile(sourceDir);
                Enumeration<?> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    String entryNName = entry.getName();
                    // Takes the first entry whose name begins with the prefix, and the scan stops
                    // there.
                    if (entryNName.startsWith(key)) {
                        entryName = entryNName;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The channel is the text between the first and second dots of the entry name, so
            // "META-INF/ymtb.abc" gives "abc". A name without a dot, or no matching entry, gives
            // an empty string.
            String[] split = entryName.split("\\.");
            if (split == null || split.length < 2) {
                entryName = "";
            }
            String channelName = "";
            if (!TextUtils.isEmpty(entryName)) {
                split = entryName.split("\\.");
                if (split != null && split.length > 1) {
                    channelName = split[1];
                }
            }
            // Stored even when empty, so later calls skip the APK scan.
            AppInfoUtil.channelName = channelName;
        }
        return channelName;
    }

    public static int getScreenRealHeight() {

        // Returned unchanged when the global context is not set.
        int height = 800;

        if (AppContextHolder2.appContext == null) {
            return height;
        }
        Context context = AppContextHolder2.appContext;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // getRealMetrics reports the full display size, including areas covered by system bars.
        display.getRealMetrics(metrics);

        height = metrics.heightPixels;
        return height;
    }

    /**
     * Get Icon DpSize
     */
    public static int getIconDpSize() {
        float density = AppContextHolder2.appContext.getResources().getDisplayMetrics().density;
        final float sn = 32;
        // Divides 32 by the density and rounds half up: density 2.0 gives 16, and 3.0 gives 11
        // (10.67 + 0.5, truncated).
        int dp = (int) (sn / density + 0.5f);
        return dp;
    }

    public static boolean isHuawei() {
        String manufacturer = Build.MANUFACTURER;
        // Matches only the all-upper or all-lower spelling anywhere in Build.MANUFACTURER.
        if (manufacturer.contains("HUAWEI") || manufacturer.contains("huawei")) {
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * Check if the specified package is installed
     */
    public static boolean isPackageInstalled(Activity context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // reported as false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
