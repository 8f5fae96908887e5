/*
 * Reads display-notch information on devices that ship a vendor notch utility class, and a system
 * setting that hides the notch. Both reflective methods load that class by name through the
 * context's class loader, call one of its static methods, and fall back to a default when the
 * class or method cannot be found or the call fails. The settings check reads a secure system
 * value instead.
 */
package com.taobao.quatavio.utils.notch;

import android.content.Context;
import android.provider.Settings;

import com.taobao.quatavio.utils.Log;

import java.lang.reflect.Method;

public class HuaWeiNotchUtil {
    public static int[] getNotchSize(Context context) {
        // Stays {0, 0} when the reflective lookup or call fails, so callers get a zero-sized
        // notch.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The static method is invoked with the Class object as its receiver, which reflection
            // ignores for static methods.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";

    public static boolean isHideNotchSwitchOn(Context context) {
        // A missing setting reads as 0, so only a stored value of exactly 1 counts as switched on.
        int result = Settings.Secure.getInt(context.getContentResolver(),
                DISPLAY_NOTCH_STATUS, 0);
        return result == 1;
    }

    public static boolean hasNotchInScreen(Context context) { // 是否有刘海屏
        // Stays false on any failure, so devices without the vendor class report no notch.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }
}
