package com.taobao.quatavio.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Meizu's SmartBar (the bar of buttons some Meizu phones show at the bottom of the screen).
 */
public class SmartBarUtils {

    /** Whether the device shows a SmartBar: only Meizu builds that say so. */
    public static boolean isSupportSmartBar() {
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}
