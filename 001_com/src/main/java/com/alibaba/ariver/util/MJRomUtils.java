/*
 * Identifies the device brand from Build.BRAND and uses it either to read a brand-specific ROM
 * version system property or to open that brand's own permission screen. getRomVersion and
 * jump2RomPermissionSetting each walk an if/else chain of the is*Rom checks, so the first check
 * that matches wins. Most brand launchers build an explicit or implicit intent and fall back to
 * jumpAppDetailSettingIntent, the standard app details settings page, when starting it throws;
 * some brands go to that page directly.
 */
package com.alibaba.ariver.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 不同手机 跳转app权限管理页获取 ROM 版本号
 */
public class MJRomUtils {

    /**
     * 华为获取 ROM 版本号的属性值
     */
    private static final String ROM_HUAWEI = "ro.build.version.emui";

    /**
     * 小米获取 ROM 版本号的属性值
     */
    private static final String ROM_XIAOMI = "ro.miui.ui.version.name";

    /**
     * OPPO 备用的获取 ROM 版本号的属性值
     */
    private static final String ROM_OPPO_V2 = "ro.build.version.opporom";

    /**
     * OPPO 获取 ROM 版本号的属性值
     */
    private static final String ROM_OPPO_V3 = "ro.rom.different.version";

    /**
     * VIVO 获取 ROM 版本号的属性值
     */
    private static final String ROM_VIVO = "ro.vivo.rom.version";

    /**
     * 乐视获取 ROM 版本号的属性值
     */
    private static final String ROM_LETV = "ro.letv.release.version";

    /**
     * 根据不同厂商的获取 ROM 属性值获取 ROM 版本号，未识别的厂商返回空字符串
     */
    public static String getRomVersion() {
        // The first brand check that matches picks the property key; a brand with no key here gets
        // an empty string.
        if (isHuaweiRom()) {
            return getRomVersionByProperty(ROM_HUAWEI);
        } else if (isXiaomiRom()) {
            return getRomVersionByProperty(ROM_XIAOMI);
        } else if (isOppoRom()) {
            // Two keys are tried for this brand: the V3 key first, then the V2 key when the first
            // reads back empty.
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
     * 通过反射调用 android.os.SystemProperties 读取指定系统属性的值，失败时返回空字符串
     */
    public static String getRomVersionByProperty(String key) {
        // Null or empty keys are rejected before any reflection is attempted.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String result = "";
        try {
            // SystemProperties is not public API, so it is reached by reflection; get(String) is
            // static, so invoke ignores the receiver passed to it.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method method = classType.getDeclaredMethod("get", String.class);
            result = (String) method.invoke(classType, key);
        } catch (Exception e) {
        }
        // Still empty here if any step of the reflective call threw, because the catch discards
        // the exception.
        return result;
    }
    /**
     * Opens a security app's entry screen by explicit component, passing a fixed package name as
     * an extra; if that component is not installed, startActivity throws and the standard details
     * page is shown instead.
     */
    private static void go360Manager(Activity activity){
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", "com.taobao.quatavio");
            ComponentName comp = new ComponentName("com.qihoo360.mobilesafe",
                    "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");//跳到应用程序界面
            intent.setComponent(comp);
            activity.startActivity(intent);
        }catch (Exception e){
            jumpAppDetailSettingIntent(activity);
        }
    }

    /**
     * Same pattern as go360Manager, with an explicit component and a package extra, falling back
     * on any exception.
     */
    private static void goLetvManager(Activity activity){
        try{
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", "com.taobao.quatavio");
            ComponentName comp = new ComponentName("com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.PermissionAndApps");//跳到应用程序界面
            intent.setComponent(comp);
            activity.startActivity(intent);
        }catch (Exception e){
            jumpAppDetailSettingIntent(activity);
        }
    }


    /**
     * The explicit component decides which activity opens; the details-settings action and the
     * package extra are only carried along to it.
     */
    private static void goOppoManager(Activity activity){
        try {
            Intent intentOppo = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intentOppo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentOppo.putExtra("packageName", "com.taobao.quatavio");
            ComponentName comp = new ComponentName("com.coloros.securitypermission",
                    "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity");//跳到应用程序界面
            intentOppo.setComponent(comp);
            activity.startActivity(intentOppo);
        }catch (Exception e){
            jumpAppDetailSettingIntent(activity);
        }
    }

    /**
     * No dedicated screen for this brand; it goes straight to the standard details page.
     */
    private static void goSamsungManager(Activity activity){
        jumpAppDetailSettingIntent(activity);
    }

    /**
     * The action is the fixed package string itself and no package extra is added; only the
     * explicit component decides the target.
     */
    private static void goSonyManager(Activity activity){
        try {
            Intent intent = new Intent("com.taobao.quatavio");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.sonymobile.cta",
                    "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        }catch (Exception e){
            jumpAppDetailSettingIntent(activity);
        }
    }

    /**
     * Unlike the other component launchers, this one sends no package extra, and it prints the
     * failure before falling back.
     */
    private static void gotoHuaweiPermission(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppDetailSettingIntent(activity);
        }
    }


    /**
     * Uses an implicit action with the default category instead of a component, so whichever
     * activity handles that action answers; with none, startActivity throws and the fallback runs.
     */
    private static void gotoMeizuPermission(Activity activity) {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.taobao.quatavio");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppDetailSettingIntent(activity);
        }
    }

    /**
     * Goes straight to the standard details page, the same as the default branch.
     */
    private static void gotoMiuiPermission(Activity activity) {
        jumpAppDetailSettingIntent(activity);
    }

    public static boolean isMeizuRom() {
        try {
            return "meizu".equalsIgnoreCase(Build.BRAND);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Two brand strings count as a match; equalsIgnoreCase on the literal gives false for a null
     * brand, and the catch turns any other failure into false.
     */
    public static boolean isHuaweiRom() {
        boolean matches = false;
        try {
            if ("huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND)) {
                matches = true;
            }
        } catch (Throwable t) {
        }
        return matches;
    }

    public static boolean isXiaomiRom() {
        boolean matches = false;
        try {
            // Here the brand is lowercased first, so a null brand throws inside the try and the
            // result stays false.
            if (Build.BRAND.toLowerCase().equals("xiaomi") || TextUtils.equals(Build.BRAND.toLowerCase(), "redmi")) {
                matches = true;
            }
        } catch (Throwable t) {
        }
        return matches;
    }

    public static boolean isOppoRom() {
        boolean matches = false;
        try {
            if ("oppo".equalsIgnoreCase(Build.BRAND) || "realme".equalsIgnoreCase(Build.BRAND)) {
                matches = true;
            }
        } catch (Throwable t) {
        }
        return matches;
    }

    public static boolean isSamsungRom() {
        try {
            return Build.BRAND.toLowerCase().equals("samsung");
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isSonyRom() {
        try {
            return "sony".equalsIgnoreCase(Build.BRAND);
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isQihuRom() {
        boolean ret = false;
        try {
            // Any of three brand strings counts as a match.
            if ("qiku".equalsIgnoreCase(Build.BRAND) || "qihu".equalsIgnoreCase(Build.BRAND) || "360".equalsIgnoreCase(Build.BRAND)) {
                ret = true;
            }
        } catch (Throwable tr) {
        }
        return ret;
    }

    public static boolean isLenovo(){
        return Build.BRAND.toLowerCase().equals("lenovo") || Build.BRAND.toLowerCase().equals("zuk");
    }

    public static boolean isOnePlusRom() {
        try {
            return "oneplus".equalsIgnoreCase(Build.BRAND);
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isVivoRom() {
        try {
            return "vivo".equalsIgnoreCase(Build.BRAND);
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isLeTvRom() {
        try {
            String brand = Build.BRAND.toLowerCase();
            // The brand is lowercased once and compared with three strings; a null brand throws
            // and is caught as false.
            return "le".equals(brand) || "letv".equals(brand) || "leeco".equals(brand);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 跳转到权限设置页
     */
    public static void jump2RomPermissionSetting(Activity activity) {
        // A null activity is ignored, since every launcher needs it to start an activity.
        if (activity == null) {
            return;
        }
        // The first matching brand picks the launcher; brands without a launcher here, even those
        // with a check above, get the standard details page.
        if (isXiaomiRom()) {
            gotoMiuiPermission(activity);
        } else if (isMeizuRom()) {
            gotoMeizuPermission(activity);
        } else if (isHuaweiRom()) {
            gotoHuaweiPermission(activity);
        }else if (isSamsungRom()){
            goSamsungManager(activity);
        }else if (isOppoRom()) {
            goOppoManager(activity);
        }else if (isLeTvRom()){
            goLetvManager(activity);
        }else if (isSonyRom()){
            goSonyManager(activity);
        }else if (isQihuRom()){
            go360Manager(activity);
        }
        else {
            jumpAppDetailSettingIntent(activity);
        }
    }

    /**
     * Opens the system's app details page for the calling activity's own package; it has no
     * try/catch, so a failure to start it reaches the caller of jump2RomPermissionSetting.
     */
    private static void jumpAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every API level is either at least 9 or at most 8, so exactly one branch runs: the
        // public details action with a package URI, or the settings app's installed-app screen by
        // class name with the package passed as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        activity.startActivity(intent);
    }
}
