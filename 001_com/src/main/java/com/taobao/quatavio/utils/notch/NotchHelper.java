package com.taobao.quatavio.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Notch (display cutout) facts: the vendor way on Huawei devices, and the system's display cutout
 * (API 28 and later) for a shown activity.
 */
public class NotchHelper {

    /** {width, height} of the notch by Huawei's own API, {0, 0} elsewhere. */
    public static int[] getNotchSizeInHuawei(Context context) {
        return HuaWeiNotchUtil.getNotchSize(context);
    }

    public static boolean hasNotchInHuawei(Context context) {
        return HuaWeiNotchUtil.hasNotchInScreen(context);
    }

    /** Whether the activity's window has a display cutout. */
    public static boolean hasNotch(Activity activity) {
        return cutout(activity) != null;
    }

    /** The cutout's inset at the top in pixels, 0 without one. */
    public static int getSafeInsetTop(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        return cutout == null || Build.VERSION.SDK_INT < 28 ? 0 : cutout.getSafeInsetTop();
    }

    /** The cutout's inset at the bottom in pixels, 0 without one. */
    public static int getSafeInsetBottom(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        return cutout == null || Build.VERSION.SDK_INT < 28 ? 0 : cutout.getSafeInsetBottom();
    }

    private static DisplayCutout cutout(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 28 || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
