/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.utils;

import android.content.Context;
import android.content.res.Resources;

import com.taobao.weex.WXEnvironment;

/**
 * Converts between Weex pixels (a page is laid out {@link WXEnvironment#sDefaultWidth} wide) and
 * the screen's pixels.
 */
public class WXViewUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context == null ? getScreenWidth() : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics().heightPixels
                : context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen pixels for Weex pixels, for the default viewport width. */
    public static float getRealPxByWidth(float weexPx) {
        return getRealPxByWidth(weexPx, WXEnvironment.sDefaultWidth);
    }

    /** Screen pixels for Weex pixels, for a page laid out viewPortWidth wide. */
    public static float getRealPxByWidth(float weexPx, int viewPortWidth) {
        return weexPx * getScreenWidth() / viewPortWidth;
    }

    /** Weex pixels for screen pixels, for the default viewport width. */
    public static float getWeexPxByReal(float realPx) {
        return getWeexPxByReal(realPx, WXEnvironment.sDefaultWidth);
    }

    public static float getWeexPxByReal(float realPx, int viewPortWidth) {
        return realPx * viewPortWidth / getScreenWidth();
    }

    /** Weex pixels for screen pixels, for a page laid out viewPortWidth wide. */
    public static float getWebPxByWidth(float realPx, int viewPortWidth) {
        return getWeexPxByReal(realPx, viewPortWidth);
    }
}
