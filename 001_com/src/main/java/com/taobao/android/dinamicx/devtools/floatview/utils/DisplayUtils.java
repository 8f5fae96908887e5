/*
 * Reports sizes in pixels: screen width and height from the context's display metrics, the status
 * bar from the system dimen resource, and the action bar from the theme.
 */
package com.taobao.android.dinamicx.devtools.floatview.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen and its bars.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the android package; when the resource is absent the id is 0 and
        // the height returned is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The theme's action bar size; 0 when it has none. */
    public static int getActionBarHeight(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            // Recycled in finally, so the typed array is released even when reading throws.
            a.recycle();
        }
    }
}
