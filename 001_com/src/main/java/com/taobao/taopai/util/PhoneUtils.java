package com.taobao.taopai.util;

import android.os.Build;

import java.util.Locale;

/**
 * Device models that need special handling.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /** True on a Huawei Mate 30 (models TAS-* and LIO-*). */
    public static boolean isHuaWeiMate30() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase(Locale.ROOT);
        return maker.contains("HUAWEI") && (model.startsWith("TAS-") || model.startsWith("LIO-"));
    }
}
