package com.taobao.message.uikit.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;

import com.taobao.message.kit.util.Env;

/**
 * Screen sizes and dp conversions for the message pages, read from the application's resources
 * (the system's when the application is not set yet).
 */
public class DisplayUtil {

    /** The screen width in pixels when this class was loaded. */
    public static int screen_width = getScreenWidth();

    private static Resources resources() {
        Context app = Env.getApplication();
        return app != null ? app.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    public static int dip2px(float dpValue) {
        return Math.round(dpValue * metrics().density);
    }

    public static int dip2px(Context context, float dpValue) {
        Resources res = context != null ? context.getResources() : resources();
        return Math.round(dpValue * res.getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The status bar height the system declares; 0 when it declares none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : resources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The action bar height of the application's theme; 0 when the theme has none. */
    public static int getActionBarHeight() {
        Context app = Env.getApplication();
        if (app == null) {
            return 0;
        }
        TypedArray a = app.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }
}
