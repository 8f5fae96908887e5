package com.taobao.quatavio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar height and colour.
 */
public class StatusBarUtil {

    /** The height of the system status bar in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Colours the status bar, with dark icons on a light colour. Returns false, changing nothing,
     * where the system cannot do it: before API 21, or a light colour before API 23 (its white icons
     * would not show).
     */
    public static boolean setColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return false;
        }
        boolean light = isLight(color);
        if (light && Build.VERSION.SDK_INT < 23) {
            return false;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        return true;
    }

    /** Colours the status bar opaquely with the colour (see {@link #setColor}). */
    public static void setColorNoTranslucent(Activity activity, int color) {
        setColor(activity, color);
    }

    private static boolean isLight(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 186;
    }
}
