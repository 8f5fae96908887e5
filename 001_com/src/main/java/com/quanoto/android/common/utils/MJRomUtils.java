/*
 * Identifies the device maker by comparing android.os.Build.BRAND with fixed brand strings, and
 * reads a maker-specific ROM version from system properties through reflection. getRomVersion ties
 * the two together: the first brand check that matches decides which property key is read. The
 * private helpers open a system settings screen for this app, and the component-based screen falls
 * back to the app details screen when it cannot be started.
 */
package com.quanoto.android.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * @desc 判断rom的品牌，厂商
 */
public class MJRomUtils {

    /**
     * Property keys passed to getRomVersionByProperty; getRomVersion reads each one only after its
     * matching brand check succeeds.
     */
    private static final String ROM_XIAOMI = "ro.miui.ui.version.name";//小米
    private static final String ROM_HUAWEI = "ro.build.version.emui";//华为
    private static final String ROM_OPPO_V2 = "ro.build.version.opporom";//OPPO V2
    private static final String ROM_OPPO_V3 = "ro.rom.different.version";//OPPO V3
    private static final String ROM_VIVO = "ro.vivo.rom.version";//vivo
    private static final String ROM_LETV = "ro.letv.release.version";//乐视

    /***
     * 是否是三星手机
     */
    public static boolean isSamsungRom() {
        // Any throwable, such as a null pointer from a null brand, is swallowed and reported as
        // false; the other try-guarded checks follow the same pattern.
        try {
            return Build.BRAND.toLowerCase().equals("samsung");
        } catch (Throwable e) {
        }
        return false;
    }

    /***
     * 是否是联想手机
     */
    public static boolean isLenovo() {
        // True when the lowercased brand equals either of two strings; the ternary returns the
        // same value as the comparison itself. There is no try here, so an exception from reading
        // the brand reaches the caller.
        return Build.BRAND.toLowerCase().equals("lenovo") ||Build.BRAND.toLowerCase().equals("zuk")?true:false;
    }

    /***
     * 是否是乐视手机
     */
    public static boolean isLeTvRom() {
        try {
            String p = Build.BRAND.toLowerCase();
            return "le".equals(p) || "letv".equals(p) || "leeco".equals(p);
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 获取系统的版本号
     */
    public static String getRomVersion() {
        // Only the five brand groups below have a property key; every other brand gets an empty
        // string without any property lookup.
        if (isHuaweiRom()) {
            return getRomVersionByProperty(ROM_HUAWEI);
        } else if (isXiaomiRom()) {
            return getRomVersionByProperty(ROM_XIAOMI);
        } else if (isOppoRom()) {
            // Tries the ROM_OPPO_V3 key first and falls back to ROM_OPPO_V2 only when that value
            // is null or empty, since TextUtils.isEmpty treats both alike.
            String version = getRomVersionByProperty(ROM_OPPO_V3);
            return TextUtils.isEmpty(version) ? getRomVersionByProperty(ROM_OPPO_V2) : version;
        } else if (isVivoRom()) {
            return getRomVersionByProperty(ROM_VIVO);
        } else if (isLeTvRom()) {
            return getRomVersionByProperty(ROM_LETV);
        } else {
            return "";
        }
    }


    /**
     * 是否是小米手机
     */
    public static boolean isXiaomiRom() {
        try {
            // Lowercasing the brand makes both comparisons case-insensitive, matching the
            // equalsIgnoreCase checks in the methods below.
            return Build.BRAND.toLowerCase().equals("xiaomi") || (TextUtils.equals(Build.BRAND.toLowerCase(), "redmi"));
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 是否为华为手机
     */
    public static boolean isHuaweiRom() {
        try {
            // Calling equalsIgnoreCase on the literal means a null BRAND compares unequal instead
            // of throwing.
            return "huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND);
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * 是否为oppo手机
     */
    public static boolean isOppoRom() {
        try {
            return "oppo".equalsIgnoreCase(Build.BRAND) || "realme".equalsIgnoreCase(Build.BRAND);
        } catch (Throwable e) {

        }
        return false;
    }

    /***
     * 是否为sony
     */
    public static boolean isSonyRom() {
        try {
            return "sony".equalsIgnoreCase(Build.BRAND);
        } catch (Throwable e) {

        }
        return false;
    }

    /***
     * 是否为vivo
     */
    public static boolean isVivoRom() {
        try {
            return "vivo".equalsIgnoreCase(Build.BRAND);
        } catch (Throwable e) {

        }
        return false;
    }

    /***
     * 是否为360
     */
    public static boolean isQihuRom() {
        try {
            return "qiku".equalsIgnoreCase(Build.BRAND) || "qihu".equalsIgnoreCase(Build.BRAND) || "360".equalsIgnoreCase(Build.BRAND);
        } catch (Throwable e) {

        }
        return false;
    }

    /***
     * 是否为meizu
     */
    public static boolean isMeizuRom() {
        try {
            return "meizu".equalsIgnoreCase(Build.BRAND);
        } catch (Throwable e) {

        }
        return false;
    }

    /***
     * 是否为oneplus
     */
    public static boolean isOnePlusRom() {
        try {
            return "oneplus".equalsIgnoreCase(Build.BRAND);
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * 获取系统版本
     *
     * @param propName
     * @return
     */
    public static String getRomVersionByProperty(String propName) {
        // A null or empty key returns an empty string at once, before any reflection.
        if (TextUtils.isEmpty(propName)) {
            return "";
        }
        String line = "";
        try {
            // SystemProperties is not public SDK API, so it is looked up by name and its static
            // get(String) is invoked; the receiver passed to invoke is ignored for a static
            // method. Any reflection failure leaves the result as an empty string.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            line = (String) (get.invoke(c, propName));
        } catch (Exception e) {

        }
        return line;
    }


    private static void gotoMiuiPermission(Activity activity) {
        jumpAppDetailSettingIntent(activity);
    }

    /**
     * 跳到华为权限管理界面
     *
     * @param activity
     */
    private static void gotoHuaweiPermission(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            // If the explicit component is not installed, startActivity throws, and the catch
            // falls back to the app details screen.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppDetailSettingIntent(activity);
        }
    }


    /**
     * 跳到应用详情
     *
     * @param activity
     */
    private static void jumpAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a package:<this app's package> URI so the settings screen opens on this app.
        // Nothing is caught here, so a failure to start it reaches the caller.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }


}
