/* Stand-in for the verify-identity SDK UI kit (com.alipay.mobile.verifyidentity.ui.*). See README. */
package com.alipay.mobile.verifyidentity.ui.utils;

import android.content.Context;

/** Unit conversions and font-gear scaling. */
public class DensityUtil {

    /** Each font gear above 0 adds this fraction of the base size. */
    public static final float GEAR_STEP = 0.1f;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** size at font gear gear: size * (1 + GEAR_STEP * gear); gears below 0 count as 0. */
    public static float getTextSize(float size, int gear) {
        return size * (1f + GEAR_STEP * Math.max(0, gear));
    }

    /** Whether a and b differ by less than 0.01. */
    public static boolean isValueEqule(float a, float b) {
        return Math.abs(a - b) < 0.01f;
    }
}
