/* Stand-in for the video SDK's image picker helpers (com.taobao.taopai.business.share.imgpicker.utils): screen units. See README. */
package com.taobao.taopai.business.share.imgpicker.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public final class Utils {

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The width of the activity's display in pixels. */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
