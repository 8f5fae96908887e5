/*
 * Identifies the device vendor from Build.BRAND and reads that vendor's system UI version from a
 * system property. It also has private helpers that open a permission screen or the app-details
 * settings screen. Each brand check compares the brand, lowercased or case-insensitively, against
 * a fixed set of names, and most of them answer false when anything is thrown. getRomVersion runs
 * five of these checks in a fixed order and passes the key for the first match to
 * getRomVersionByProperty, which reads android.os.SystemProperties through reflection. No state is
 * kept between calls.
 */
package com.quanoto.android.megability_screen_kit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class MJRomUtils {

    /**
     * Property keys for getRomVersionByProperty; each one is read only after the matching brand
     * check in getRomVersion succeeds.
     */
    private static final String ROM_XIAOMI = "ro.miui.ui.version.name";
    private static final String ROM_HUAWEI = "ro.build.version.emui";
    /**
     * Two keys for one brand check: getRomVersion reads the second key first and uses the first
     * key only when the second comes back empty.
     */
    private static final String ROM_OPPO_V2 = "ro.build.version.opporom";
    private static final String ROM_OPPO_V3 = "ro.rom.different.version";
    private static final String ROM_VIVO = "ro.vivo.rom.version";
    private static final String ROM_LETV = "ro.letv.release.version";

    public static boolean isSamsungRom() {
        try {
            String brand = Build.BRAND;
            return brand.toLowerCase().equals("samsung");
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isLenovo() {
        // Both comparisons are exact matches on the lowercased brand, so a brand with extra
        // characters around either name does not match.
        return android.os.Build.BRAND.toLowerCase().equals("lenovo") || android.os.Build.BRAND.toLowerCase().equals("zuk");
    }


    public static boolean isLeTvRom() {
        try {
            String brand = Build.BRAND.toLowerCase();
            // Three spellings count as a match; getRomVersion tries this check last before its
            // empty-string default.
            return "le".equals(brand) || "letv".equals(brand) || "leeco".equals(brand);
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * The brand checks use distinct names, so at most one branch applies. Brands detected by the
     * other checks in this class have no version key here and get the empty string.
     */
    public static String getRomVersion() {
        if (isHuaweiRom()) {
            return getRomVersionByProperty(ROM_HUAWEI);
        } else if (isXiaomiRom()) {
            return getRomVersionByProperty(ROM_XIAOMI);
        } else if (isOppoRom()) {
            String versionV3 = getRomVersionByProperty(ROM_OPPO_V3);
            // An empty result from the newer key, whether the property is unset or the reflective
            // read failed, falls back to the older key.
            return TextUtils.isEmpty(versionV3) ? getRomVersionByProperty(ROM_OPPO_V2) : versionV3;
        } else if (isVivoRom()) {
            return getRomVersionByProperty(ROM_VIVO);
        } else if (isLeTvRom()) {
            return getRomVersionByProperty(ROM_LETV);
        } else {
            return "";
        }

    }



    public static boolean isXiaomiRom() {
        boolean isXiaomi = false;
        try {
            String brand = android.os.Build.BRAND.toLowerCase();
            // Both comparisons are exact matches against the lowercased brand, so either of two
            // names counts as a match.
            isXiaomi = brand.equals("xiaomi") || TextUtils.equals(android.os.Build.BRAND.toLowerCase(), "redmi");
        } catch (Throwable t) {
        }
        return isXiaomi;
    }


    public static boolean isHuaweiRom() {
        boolean isHuawei = false;
        try {
            // equalsIgnoreCase on a literal receiver accepts any casing and returns false for a
            // null brand rather than throwing.
            isHuawei = "huawei".equalsIgnoreCase(android.os.Build.BRAND) || "honor".equalsIgnoreCase(android.os.Build.BRAND);
        } catch (Throwable t) {
        }
        return isHuawei;
    }


    public static boolean isOppoRom() {
        boolean isOppo = false;
        try {
            isOppo = "oppo".equalsIgnoreCase(android.os.Build.BRAND) || "realme".equalsIgnoreCase(android.os.Build.BRAND);
        } catch (Throwable t) {
        }
        return isOppo;
    }


    public static boolean isSonyRom() {
        try {
            String brand = Build.BRAND;
            return "sony".equalsIgnoreCase(brand);
        } catch (Throwable t) {

        }
        return false;
    }

    public static boolean isVivoRom() {
        try {
            String brand = android.os.Build.BRAND;
            return "vivo".equalsIgnoreCase(brand);
        } catch (Throwable t) {

        }
        return false;
    }


    public static boolean isQihuRom() {
        boolean isQihu = false;
        try {
            // Three names count as a match, one of them purely numeric.
            isQihu = "qiku".equalsIgnoreCase(android.os.Build.BRAND) || "qihu".equalsIgnoreCase(android.os.Build.BRAND) || "360".equalsIgnoreCase(android.os.Build.BRAND);
        } catch (Throwable t) {
        }
        return isQihu;
    }

    public static boolean isMeizuRom() {
        try {
            String brand = Build.BRAND;
            return "meizu".equalsIgnoreCase(brand);
        } catch (Throwable t) {
        }
        return false;
    }


    public static boolean isOnePlusRom() {
        try {
            String brand = Build.BRAND;
            return "oneplus".equalsIgnoreCase(brand);
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Returns the empty string for a null or empty key and whenever reflection fails (class or
     * method absent, access denied, invocation error). Callers therefore cannot tell an unset
     * property from a failed read.
     */
    public static String getRomVersionByProperty(String propertyName) {
        if (TextUtils.isEmpty(propertyName)) {
            return "";
        }
        Class<?> cls = null;
        try {
            cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getDeclaredMethod("get", String.class);
            // The method is static, so Method.invoke ignores the receiver, and passing the Class
            // object works.
            return (String) get.invoke(cls, propertyName);
        } catch (Exception e) {
            //ignore
        }
        return "";
    }




    private static void gotoMiuiPermission(Activity activity) {
        jumpAppDetailSettingIntent(activity);
    }

    /**
     * Launches a vendor permission activity by explicit component. If startActivity throws, for
     * example ActivityNotFoundException when that package is absent, it prints the trace and opens
     * the app-details screen instead.
     */
    private static void gotoHuaweiPermission(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppDetailSettingIntent(activity);
        }
    }



    /**
     * Opens the system app-info page for this app by setting a package URI built from the caller's
     * package name on ACTION_APPLICATION_DETAILS_SETTINGS. Unlike the helper above, a launch
     * failure here propagates to the caller.
     */
    private static void jumpAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

}
