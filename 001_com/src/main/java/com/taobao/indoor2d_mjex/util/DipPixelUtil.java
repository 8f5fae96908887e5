package com.taobao.indoor2d_mjex.util;

import android.content.Context;

/** dp/px conversion for the indoor map's drawing. */
public final class DipPixelUtil {

    private DipPixelUtil() {
    }

    /** dp to whole pixels (rounded) on the context's screen. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
