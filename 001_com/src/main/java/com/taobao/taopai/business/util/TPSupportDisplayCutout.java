package com.taobao.taopai.business.util;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Screens with a cutout (a notch), read from the window insets (Android 9 and later).
 */
public class TPSupportDisplayCutout {

    /** @param insets the platform's WindowInsets (see KitKatCompat.WindowInsetsCompat) */
    public static boolean isCutoutScreen(Context context, Object insets) {
        return getCutout(insets) != null;
    }

    /** The cutout's height at the top in pixels; 0 without a cutout. */
    public static int getCutoutHeight(Context context, Object insets) {
        Object cutout = getCutout(insets);
        if (cutout == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        return ((DisplayCutout) cutout).getSafeInsetTop();
    }

    private static Object getCutout(Object insets) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(insets instanceof WindowInsets)) {
            return null;
        }
        return ((WindowInsets) insets).getDisplayCutout();
    }
}
