package com.quanoto.android.android4login.util;

import android.util.DisplayMetrics;

import com.quanoto.android.android4login.LoginApplication;

/** Screen sizes and dp conversion, from the application's display metrics. */
public final class CommonUtils {

    private CommonUtils() {
    }

    private static DisplayMetrics metrics() {
        return LoginApplication.getApplication().getResources().getDisplayMetrics();
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenWidthDp() {
        DisplayMetrics m = metrics();
        return m.widthPixels / m.density;
    }

    public static float getScreenHeightDp() {
        DisplayMetrics m = metrics();
        return m.heightPixels / m.density;
    }

    /** Pixels for the dp value, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }
}
