/*
 * Identifies the device vendor by matching Build.BRAND against fixed brand strings and uses the
 * answer two ways. getRomVersion picks a vendor-specific system property key and reads it through
 * getRomVersionByProperty, which calls the SystemProperties class by reflection.
 * jump2RomPermissionSetting picks a vendor permission screen. Each vendor helper falls back to the
 * standard app details settings screen when its own screen cannot be started. The brand predicates
 * read only Build.BRAND, so their answers stay fixed while the process runs.
 */
package com.quanoto.android.miaojie_base_push_bundle.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.lang.reflect.Method;

/**
 * ROM table
 *
 */
public class DeviceRoomUtils {
    //Huawei's ROM
    private static final String ROM_HUAWEI      = "ro.build.version.emui";
    //Vivo's ROM
    private static final String ROM_VIVO        = "ro.vivo.rom.version";
    //Xiaomi's ROM
    private static final String ROM_XIAOMI      = "ro.miui.ui.version.name";
    //Oppo's ROM v2
    private static final String ROM_OPPO_V2     = "ro.build.version.opporom";
    //Oppo's ROM v3
    private static final String ROM_OPPO_V3     = "ro.rom.different.version";
    //Letv ROM
    private static final String ROM_LETV        = "ro.letv.release.version";


    /**
     * Get samsung ROM
     */
    public static boolean isSamsungRom() {
        // Compares the lower-cased brand exactly, so a brand with extra text around the word does
        // not match; any throwable yields false.
        try {
            if (android.os.Build.BRAND.toLowerCase().equals("samsung")) {
                return true;
            }
        } catch (Throwable e) {
            //do nothing
        }
        return false;
    }

    public static boolean isLenovo() {
        // True when the lower-cased brand equals either of two values.
        return android.os.Build.BRAND.toLowerCase().equals("lenovo") || android.os.Build.BRAND.toLowerCase().equals("zuk");
    }

    /**
     * LeTv ROM
     */
    public static boolean isLeTvRom() {
        try {
            String brand = android.os.Build.BRAND.toLowerCase();
            // Three spellings are accepted, each compared exactly after lower-casing.
            if ("le".equals(brand) || "letv".equals(brand) || "leeco".equals(brand)) {
                return true;
            }
        } catch (Throwable e) {
            //do nothing
        }
        return false;
    }

    /**
     * ROM version read from the system property of the detected ROM
     */
    public static String getRomVersion() {
        // The checks run in this order and the first match chooses the key; a brand that matches
        // none of them, or matches only a predicate not listed here, gets an empty string.
        if(isHuaweiRom()) return getRomVersionByProperty(ROM_HUAWEI);
        if(isXiaomiRom()) return getRomVersionByProperty(ROM_XIAOMI);
        if(isOppoRom()) {
            // This vendor has two keys: the first is read, and the second only when the first
            // comes back null or empty, since TextUtils.isEmpty covers both.
            String oppoVer = getRomVersionByProperty(ROM_OPPO_V3);
            if(TextUtils.isEmpty(oppoVer)) {
                oppoVer = getRomVersionByProperty(ROM_OPPO_V2);
            }
            return oppoVer;
        }
        if(isVivoRom()) return getRomVersionByProperty(ROM_VIVO);
        if(isLeTvRom()) return getRomVersionByProperty(ROM_LETV);
        return "";
    }

    public static boolean isXiaomiRom() {
        boolean isMIUI = false;
        try {
            // Either of two lower-cased brand values counts as a match.
            if (android.os.Build.BRAND.toLowerCase().equals("xiaomi") || TextUtils.equals(android.os.Build.BRAND.toLowerCase(), "redmi")) {
                isMIUI = true;
            }
        } catch (Throwable e) {
            //do nothing
        }
        return isMIUI;
    }

    /**
     * Huawei's ROM
     */
    public static boolean isHuaweiRom() {
        boolean isHUAWEI = false;
        try {
            // The literal is the receiver of equalsIgnoreCase, so a null BRAND gives false instead
            // of throwing, and case is ignored.
            if ("huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND)) {
                isHUAWEI = true;
            }
        } catch (Throwable e) {
            //do nothing
        }
        return isHUAWEI;
    }

    /**
     * Oppo's ROM
     */
    public static boolean isOppoRom() {
        boolean isOPPO = false;
        try {
            // Either of two brand values matches, in any case.
            if ("oppo".equalsIgnoreCase(Build.BRAND) || "realme".equalsIgnoreCase(Build.BRAND)) {
                isOPPO = true;
            }
        } catch (Throwable e) {
            //do nothing
        }
        return isOPPO;
    }

    /**
     * Sony's ROM
     */
    public static boolean isSonyRom() {
        boolean isSONY = false;
        try {
            if ("sony".equalsIgnoreCase(Build.BRAND)) {
                isSONY = true;
            }
        } catch (Throwable e) {
            //do nothing
        }
        return isSONY;
    }

    public static boolean isVivoRom() {
        boolean isViVO = false;
        try {
            if ("vivo".equalsIgnoreCase(Build.BRAND)) {
                isViVO = true;
            }
        } catch (Throwable e) {
            //do nothing
        }
        return isViVO;
    }

    /**
     * Qihu's ROM
     */
    public static boolean isQihuRom() {
        boolean isQIHU = false;
        try {
            // Any of three brand values matches, in any case.
            if ("qiku".equalsIgnoreCase(Build.BRAND) || "qihu".equalsIgnoreCase(Build.BRAND) || "360".equalsIgnoreCase(Build.BRAND)) {
                isQIHU = true;
            }
        } catch (Throwable e) {
            //do nothing
        }
        return isQIHU;
    }

    /**
     * Meizu's ROM
     */
    public static boolean isMeizuRom() {
        boolean isMeizu = false;
        try {
            if ("meizu".equalsIgnoreCase(Build.BRAND)) {
                isMeizu = true;
            }
        } catch (Throwable e) {
            //do nothing
        }
        return isMeizu;
    }

    public static boolean isOnePlusRom() {
        try {
            if ("oneplus".equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        } catch (Throwable e) {
            //do nothing
        }
        return false;
    }

    /**
     * Get specific ROM version according to property
     */
    public static String getRomVersionByProperty(String propertyName) {
        // A null or empty key returns an empty string before any reflection.
        if(TextUtils.isEmpty(propertyName)) return "";
        try {
            // SystemProperties is not in the public SDK, so it is looked up by name; a missing
            // class or method, denied access or a failed call all land in the catch and return an
            // empty string.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", new Class[]{String.class});
            // get is static, so invoke ignores the receiver passed to it; the result is cast
            // straight to String.
            return (String) method.invoke(clazz, new Object[]{propertyName});
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Jump into the setting interface corresponding to ROM type
     */
    public static void jump2RomPermissionSetting(Activity context){
        // A null activity makes this a no-op.
        if(null==context) return;
        // The first matching predicate wins, and no brand string belongs to two of these
        // predicates, so no device matches two branches. Brands covered by the class's other three
        // predicates have no branch here and, like unknown brands, get the generic app details
        // screen.
        if(isXiaomiRom()) {
            gotoMiuiPermission(context);
        }else if(isMeizuRom()){
            gotoMeizuPermission(context);
        }else if(isHuaweiRom()){
            gotoHuaweiPermission(context);
        }else if(isSamsungRom()){
            goSamsungManager(context);
        }else if(isOppoRom()){
            goOppoManager(context);
        }else if(isLeTvRom()){
            goLetvManager(context);
        }else if(isSonyRom()){
            goSonyManager(context);
		}else if(isQihuRom()){
            go360Manager(context);
		}
        else{
            jumpAppDetailSettingIntent(context);
        }
    }

    /**
     * Starts an explicit activity of a vendor security app and passes this app's package name as
     * the packageName extra. If that app is absent, startActivity throws and the catch opens the
     * generic screen instead. The helpers below follow the same pattern.
     */
    private static void go360Manager(Activity context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName = IntimeRuntime.getPackageName();
            intent.putExtra("packageName", packageName);
            ComponentName comp = new ComponentName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            jumpAppDetailSettingIntent(context);
        }

    }

    private static void goLetvManager(Activity context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName = IntimeRuntime.getPackageName();
            intent.putExtra("packageName", packageName);
            ComponentName comp = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            jumpAppDetailSettingIntent(context);
        }

    }

    private static void goSonyManager(Activity context) {
        try {
            String packageName = IntimeRuntime.getPackageName();
            // The package name becomes the intent's action here; the explicit component set below
            // still decides which activity starts.
            Intent launchIntent = new Intent(packageName);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
            launchIntent.setComponent(comp);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            jumpAppDetailSettingIntent(context);
        }
    }

    private static void goSamsungManager(Activity context) {
        // No vendor screen is tried for this brand; it goes straight to the generic app details
        // screen.
        jumpAppDetailSettingIntent(context);
    }

    private static void goOppoManager(Activity context) {
        try {
            // Both an action and an explicit component are set; Android resolves an intent with a
            // component by that component, so the action is only carried along.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName = IntimeRuntime.getPackageName();
            intent.putExtra("packageName", packageName);
            ComponentName comp = new ComponentName("com.coloros.securitypermission", "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            jumpAppDetailSettingIntent(context);
        }
    }

    /***
     * open app setting for Xiaomi
     */
    private static void gotoMiuiPermission(Activity mContext) {
        // This brand also opens the generic screen directly, with no vendor screen attempted.
        jumpAppDetailSettingIntent(mContext);
    }

    /***
     * open app setting for Meizu
     */
    private static void gotoMeizuPermission(Activity mContext) {
        try {
            // An implicit intent, resolved by its action and the default category; it adds no
            // FLAG_ACTIVITY_NEW_TASK, which a caller that is an Activity does not need.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", IntimeRuntime.getPackageName());
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Logs the failure, then falls back to the generic screen.
            e.printStackTrace();
            jumpAppDetailSettingIntent(mContext);
        }
    }

    /***
     * open app setting for Huawei
     */
    private static void gotoHuaweiPermission(Activity mContext) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            jumpAppDetailSettingIntent(mContext);
        }
    }

    /***
     * open app setting for normal
     */
    private static void jumpAppDetailSettingIntent(Activity mContext) {
        // The shared fallback opens the system app details screen for this package. It has no
        // catch of its own, so a failure here reaches the caller, even when it runs from another
        // helper's catch block.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // fromParts builds an opaque URI such as package:com.example.app from the scheme and this
        // app's package name, with no fragment.
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        mContext.startActivity(intent);
    }
}
