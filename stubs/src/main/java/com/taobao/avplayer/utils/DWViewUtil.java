/* Stand-in for the video SDK (com.taobao.avplayer.*, classes the tree does not hold). See README. */
package com.taobao.avplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

/** Screen sizes and system bars. */
public class DWViewUtil {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Pixels for dp on the context's screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Screen pixels for a length given on a page laid out 750 wide. */
    public static int getRealPxByWidth(float px) {
        return (int) (px * getScreenWidth() / 750f);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The width of the screen held upright: its shorter side. */
    public static int getPortraitScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /** The status bar's height, or 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The long side of the whole display (bars included): a landscape video's width. */
    public static int getVideoWidthInLandscape(Activity activity) {
        Point size = realSize(activity);
        return Math.max(size.x, size.y);
    }

    /** The short side of the whole display (bars included). */
    public static int getRealWithInPx(Activity activity) {
        Point size = realSize(activity);
        return Math.min(size.x, size.y);
    }

    private static Point realSize(Activity activity) {
        Point size = new Point();
        if (activity != null && activity.getWindowManager() != null) {
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        } else {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            size.set(dm.widthPixels, dm.heightPixels);
        }
        return size;
    }

    /** Hides the navigation bar (immersive); returns the flags it replaced. */
    public static int hideNavigationBar(Window window) {
        if (window == null) {
            return 0;
        }
        View decor = window.getDecorView();
        int old = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(old | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        return old;
    }

    /** Puts back the flags hideNavigationBar returned. */
    public static void setNavigationBar(Window window, int uiOptions) {
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }
}
