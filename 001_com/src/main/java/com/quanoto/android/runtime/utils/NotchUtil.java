/*
 * Decides whether the device has a display cutout and remembers a positive answer in private
 * SharedPreferences. IsNotchScreen first reads the cached flag. Only when that flag is false and
 * force is passed does it probe the device, on Android O and above, through the platform cutout
 * API and then several vendor checks, most of them by reflection. A positive probe is stored
 * through saveScreen, but negative results are not stored, so later forced calls probe again. Each
 * probe swallows its failures and reports false.
 */
package com.quanoto.android.runtime.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * <pre>
 *     desc   : AutoSize 有关刘海屏的工具类
 * </pre>
 */
public class NotchUtil {

    private static final String SP_NAME = "AutoSizeNotch";
    private static final String KEY_IS_NOTCH_SCREEN = "KEY_IS_NOTCH_SCREEN";

    /**
     * Returns a cached true at once. Without force, a missing or false cache entry yields false.
     * Below Android O, a forced call also yields false without probing.
     */
    public static boolean IsNotchScreen(Activity activity, boolean force) {
        if (activity == null) {
            return false;
        }
        Application application = activity.getApplication();
        if (application == null) {
            return false;
        }
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE);
        boolean isNotchScreen = sharedPreferences.getBoolean(KEY_IS_NOTCH_SCREEN, false);
        if (isNotchScreen) {
            return true;
        } else if (force) {
            // The checks are ORed left to right and stop at the first true, so vendor reflection
            // runs only when the platform cutout API finds nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //android O及以上直接判断
                if (isAndroidPNotchScreen(activity) ||
                        hasNotchInScreenAtHuawei(activity) ||
                        hasNotchInScreenAtVivo(activity) ||
                        hasNotchInScreenAtOppo(activity) ||
                        hasNotchInScreenAtMI()) {
                    isNotchScreen = true;
                } else {
                    isNotchScreen = false;
                }
                // Only a true result is persisted; false is never passed to saveScreen here.
                if (isNotchScreen) {
                    saveScreen(activity, true);
                }
            } else {
                isNotchScreen = false;
            }
            return isNotchScreen;
        } else {
            return isNotchScreen;
        }
    }

    /**
     * Writes the flag when it is absent or currently false, so once true is stored it is never
     * overwritten.
     */
    private static void saveScreen(Context context, boolean isNotchScreen) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!sharedPreferences.contains(KEY_IS_NOTCH_SCREEN)) {
            editor.putBoolean(KEY_IS_NOTCH_SCREEN, isNotchScreen);
        } else {
            if (sharedPreferences.contains(KEY_IS_NOTCH_SCREEN) &&
                    !sharedPreferences.getBoolean(KEY_IS_NOTCH_SCREEN, false)) {
                editor.putBoolean(KEY_IS_NOTCH_SCREEN, isNotchScreen);
            }
        }
        // apply() updates the in-memory value at once and writes it to disk asynchronously.
        editor.apply();
    }

    /**
     * android P 刘海屏判断
     *
     * @param activity Activity
     * @return {@code true}: 是<br>{@code false}: 否
     */
    private static boolean isAndroidPNotchScreen(final Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The cutout API exists only from Android P, so on O this returns false and leaves the
        // decision to the vendor checks.
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root insets are null while the decor view is not attached, and that case also
            // reports no notch.
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) return false;
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout != null) {
                List<Rect> rects = displayCutout.getBoundingRects();
                // A cutout counts only if it reports at least one bounding rectangle.
                return rects != null && rects.size() > 0;
            }
        }
        return false;
    }

    /**
     * 缓存反射得到的SystemProperties.getBoolean方法
     */
    private static Method getBooleanMethod = null;

    /**
     * 华为刘海屏判断
     *
     * @param context Context
     * @return {@code true}: 是<br>{@code false}: 否
     */
    private static boolean hasNotchInScreenAtHuawei(final Context context) {
        // Starts as false, so a missing class or method, or any failed invocation, reports no
        // notch.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so invoke ignores the Class object passed as receiver.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 华为获取刘海尺寸：width、height
     * <p>
     * int[0]值为刘海宽度 int[1]值为刘海高度
     *
     * @return 0代表未知情况
     */
    private static int[] getNotchSizeForHuawei(final Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * VIVO FtFeature 特性标识
     */
    private static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;   //是否有刘海
    private static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;

    /**
     * Check Notch for OPPO Android O.
     *
     * @param context Context
     * @return {@code true}: 是<br>{@code false}: 否
     */
    private static boolean hasNotchInScreenAtOppo(final Context context) {
        // Uses a plain package manager feature query with no reflection; it returns false when the
        // feature is not declared.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static String getNotchOppoProperty() {
        String ret = "";
        try {
            @SuppressLint("PrivateApi") Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class<?>[] paramTypes = new Class<?>[1];
            paramTypes[0] = String.class;
            Method get = systemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = new Object[1];
            params[0] = "ro.oppo.screen.heteromorphism";
            ret = (String) get.invoke(systemProperties.newInstance(), params);
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (InstantiationException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (IllegalArgumentException ignored) {
        } catch (InvocationTargetException ignored) {
        }
        return ret;
    }

    /**
     * VIVO刘海屏判断
     *
     * @param context Context
     * @return {@code true}: 是<br>{@code false}: 否
     */
    private static boolean hasNotchInScreenAtVivo(final Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks whether the flag held in NOTCH_IN_SCREEN_VOIO is supported; the static call
            // ignores the receiver.
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 小米刘海屏判断.
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    private static boolean hasNotchInScreenAtMI() {
        boolean ret = false;
        try {
            // The reflected Method is looked up once and kept in getBooleanMethod, so later calls
            // skip the class and method lookup.
            if (getBooleanMethod == null) {
                @SuppressLint("PrivateApi") Class<?> spClass = Class.forName("android.os.SystemProperties");
                getBooleanMethod = spClass.getMethod("getBoolean", String.class, boolean.class);
            }
            // Reads the system property with false as its default, so devices that lack the
            // property report no notch.
            ret = (boolean) getBooleanMethod.invoke(null, "ro.miui.notch", false);
        } catch (Exception e) {
        }
        return ret;
    }
}
