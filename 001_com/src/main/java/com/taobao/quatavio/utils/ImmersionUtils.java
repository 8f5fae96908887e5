package com.taobao.quatavio.utils;

import android.os.Build;

/**
 * Whether screens may draw under a transparent status bar.
 */
public class ImmersionUtils {

    /** From Android 4.4 (KitKat) the status bar can be made translucent. */
    public static boolean isSupportImmersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
