/*
 * Identifies the device maker from Build.BRAND, then uses it either to read a vendor ROM version
 * from system properties or to open the screen where the user can grant this app's permissions.
 * Each brand check compares the brand with fixed names, either lowercased or ignoring case, and
 * returns false if reading it throws. getRomVersion and jump2RomPermissionSetting run the brand
 * checks in a fixed order and act on the first match. The permission helpers try a vendor security
 * activity and fall back to the system app-details page when launching it throws.
 */
package com.quanoto.android.miaojie_compat.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.lang.reflect.Method;

public class MJRomUtils {
    /**
     * System property keys read through getRomVersionByProperty, each holding one vendor family's
     * ROM version string; for the two OPPO_ keys, V3 is tried before V2.
     */
    private static final String ROM_HUAWEI = "ro.build.version.emui";
    private static final String ROM_XIAOMI = "ro.miui.ui.version.name";
    private static final String ROM_VIVO = "ro.vivo.rom.version";
    private static final String ROM_OPPO_V2 = "ro.build.version.opporom";
    private static final String ROM_OPPO_V3 = "ro.rom.different.version";
    private static final String ROM_LETV = "ro.letv.release.version";

    /**
     * 是否是三星mobile
     */
    public static boolean isSamsungRom(){
        // Stays false if Build.BRAND is null, because toLowerCase then throws and the empty catch
        // swallows it.
        boolean isRom=false;
        try {
            if (Build.BRAND.toLowerCase().equals("samsung")) {
                isRom=true;
            }
        } catch (Throwable throwable) {}
        return isRom;
    }

    /**
     * Matches two lowercased brand names; unlike the other checks it has no try/catch, so an
     * exception from reading the brand reaches the caller.
     */
    public static boolean isLenovo() {
        return Build.BRAND.toLowerCase().equals("lenovo") ||
                Build.BRAND.toLowerCase().equals("zuk");
    }

    public static boolean isLeTvRom() {
        try {
            String brand = Build.BRAND.toLowerCase();
            // Putting the constant first keeps each equals null-safe; only the toLowerCase call
            // above can throw.
            return "le".equals(brand) || "letv".equals(brand) || "leeco".equals(brand);
        } catch (Throwable throwable) {}
        return false;
    }

    /**
     * 获取 rom 版本号
     *
     */
    public static String getRomVersion() {
        // The brand checks compare against different names, so at most one branch applies; a brand
        // with no branch here, including one matched only by isSamsungRom or isSonyRom, gets an
        // empty string.
        if (isHuaweiRom()) {
            return getRomVersionByProperty(ROM_HUAWEI);
        } else if (isXiaomiRom()) {
            return getRomVersionByProperty(ROM_XIAOMI);
        } else if (isOppoRom()) {
            // Example: if the V3 key is unset or empty, the V2 key is read instead; if both are
            // empty, the result is empty.
            String version = getRomVersionByProperty(ROM_OPPO_V3);
            if (TextUtils.isEmpty(version)) {
                version = getRomVersionByProperty(ROM_OPPO_V2);
            }
            return version;
        } else if (isVivoRom()) {
            return getRomVersionByProperty(ROM_VIVO);
        } else if (isLeTvRom()) {
            return getRomVersionByProperty(ROM_LETV);
        } else {
            return "";
        }
    }

    /** 判断是否是小米手机*/
    public static boolean isXiaomiRom() {
        boolean isRom = false;
        try {
            if (Build.BRAND.toLowerCase().equals("xiaomi") || TextUtils.equals(Build.BRAND.toLowerCase(), "redmi")) {
                isRom = true;
            }

        } catch (Throwable throwable) {
        }
        return isRom;
    }

    /**
     * 判断是否是华为手机
     */
    public static  boolean isHuaweiRom() {
        boolean isRom = false;
        try {
            if ("huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND)) {
                isRom = true;
            }
        } catch (Throwable throwable) {
        }
        return isRom;
    }

    /**
     * 判断是否是oppo手机
     */
    public static  boolean isOppoRom() {
        boolean isRom = false;
        try {
            if ("oppo".equalsIgnoreCase(Build.BRAND) || "realme".equalsIgnoreCase(Build.BRAND) ) {
                isRom = true;
            }
        } catch (Throwable throwable) {
        }
        return isRom;
    }

    /**
     * 判断是否是sony手机
     */
    public static  boolean isSonyRom() {
        boolean isRom = false;
        try {
            if ("sony".equalsIgnoreCase(Build.BRAND)) {
                isRom = true;
            }
        } catch (Throwable throwable) {
        }
        return isRom;
    }

    /**
     * 判断是否是vivo手机
     */
    public static  boolean isVivoRom() {
        boolean isRom = false;
        try {
            if ("vivo".equalsIgnoreCase(Build.BRAND)) {
                isRom = true;
            }
        } catch (Throwable throwable) {
        }
        return isRom;
    }


    /**
     * 判断是否是360手机
     */
    public static boolean isQihuRom() {
        boolean isRom = false;
        try {
            if("qiku".equalsIgnoreCase(Build.BRAND) || "qihu".equalsIgnoreCase(Build.BRAND) || "360".equalsIgnoreCase(Build.BRAND)) {
                isRom = true;
            }
        } catch (Throwable throwable) {
        }
        return isRom;
    }

    /**
     * 判断是否是魅族手机
     */
    public static boolean isMeizuRom() {
        boolean isRom = false;
        try {
            if ("meizu".equalsIgnoreCase(Build.BRAND)) {
                isRom = true;
            }
        } catch (Throwable throwable) {
        }
        return isRom;
    }

    /**
     * 判断是否是一加手机
     */
    public static  boolean isOnePlusRom() {
        boolean isRom = false;
        try {
            if ("oneplus".equalsIgnoreCase(Build.BRAND)) {
                isRom = true;
            }
        } catch (Throwable throwable) {
        }
        return isRom;
    }

    /**
     * 通过 property 获取 Rom 版本号
     *
     */
    public static String getRomVersionByProperty(String property) {
        // A null or empty key returns an empty string without touching reflection.
        if (TextUtils.isEmpty(property)) {
            return "";
        }
        String sdkVersion = "";
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection;
            // get(String) is static, so the receiver passed to invoke is ignored.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", new Class<?>[]{String.class});
            sdkVersion = (String) method.invoke(clazz, new Object[]{property});
        } catch (Exception e) {
            // Any reflection or invocation failure also yields an empty string, so callers cannot
            // tell an unset property from a failed lookup.
            return "";
        }
        return sdkVersion;
    }

    /**
     * A null activity is ignored. The first brand check that returns true picks the helper; since
     * they compare distinct names, at most one can match. Any other brand goes straight to the
     * app-details page, and exceptions from that fallback are not caught here.
     */
    public static void jump2RomPermissionSetting(Activity act) {
        if (act == null) {
            return;
        }
        if (isXiaomiRom()) {
            gotoMiuiPermission(act);//小米
        } else if (isMeizuRom()) {
            gotoMeizuPermission(act);
        } else if (isHuaweiRom()) {
            gotoHuaweiPermission(act);
        } else if (isSamsungRom()) {
            goSamsungManager(act);
        } else if (isOppoRom()) {
            goOppoManager(act);
        } else if (isLeTvRom()) {
            goLetvManager(act);
        } else if (isSonyRom()) {
            goSonyManager(act);
        } else if (isQihuRom()) {
            go360Manager(act);
        } else {
            jumpAppDetailSettingIntent(act);
        }
    }

    /**
     * The vendor helpers share one pattern: target an explicit component of the vendor's security
     * app, pass this app's package name as the packageName extra, and on any exception (such as
     * ActivityNotFoundException when the component is not installed) open the app-details page
     * instead.
     */
    private static void go360Manager(Activity act) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            // NEW_TASK starts the vendor activity in its own task rather than on top of the
            // caller's.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", IntimeRuntime.getPackageName());
            ComponentName comp = new ComponentName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
            intent.setComponent(comp);
            act.startActivity(intent);
        } catch (Exception e) {
            //跳转应用详情页
            jumpAppDetailSettingIntent(act);
        }
    }

    /**
     * Sets no action, only the explicit component, so the target activity alone decides what it
     * shows.
     */
    private static void goLetvManager(Activity act) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", IntimeRuntime.getPackageName());
            ComponentName comp = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
            intent.setComponent(comp);
            act.startActivity(intent);
        } catch (Exception e) {
            //跳转应用详情页
            jumpAppDetailSettingIntent(act);
        }
    }

    private static void goSonyManager(Activity act) {
        try {
            // Here the package name becomes the intent action and no packageName extra is added,
            // unlike the other vendor helpers.
            Intent intent = new Intent(IntimeRuntime.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
            act.startActivity(intent);
        } catch (Exception e) {
            jumpAppDetailSettingIntent(act);
        }
    }

    /**
     * Delegates straight to the app-details page, as gotoMiuiPermission does.
     */
    private static void goSamsungManager(Activity act) {
        jumpAppDetailSettingIntent(act);
    }

    private static void goOppoManager(Activity act) {
        try {
            // The app-details action is set, but the explicit component fixes where the intent
            // resolves, so the action matters only to that component.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", IntimeRuntime.getPackageName());
            ComponentName comp = new ComponentName("com.coloros.securitypermission", "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity");
            intent.setComponent(comp);
            act.startActivity(intent);
        } catch (Exception e) {
            //跳转应用详情页
            jumpAppDetailSettingIntent(act);
        }
    }

    private static void gotoMiuiPermission(Activity act) {
        jumpAppDetailSettingIntent(act);
    }

    private static void gotoMeizuPermission(Activity act) {
        try {
            // Unlike the other helpers, this uses an implicit vendor action with the default
            // category instead of an explicit component, and sets no NEW_TASK flag, so the screen
            // opens in the caller's task.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", IntimeRuntime.getPackageName());
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppDetailSettingIntent(act);
        }
    }

    private static void gotoHuaweiPermission(Activity act) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the vendor permission manager without naming this app, so the user has to find
            // it there; a failure prints the stack trace and falls back to app details.
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppDetailSettingIntent(act);
        }
    }

    //跳转系统应用详情，以便授予权限
    private static void jumpAppDetailSettingIntent(Activity act) {
        // Final fallback for every branch above; unlike the vendor helpers it catches nothing, so
        // an exception from startActivity reaches the caller.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects which app's details page opens; example: package com.example.app
        // gives package:com.example.app.
        Uri uri = Uri.fromParts("package", act.getPackageName(), null);
        intent.setData(uri);
        act.startActivity(intent);
    }
}
