package com.quanoto.android.startup.promotionpopup.util;

import android.content.res.Resources;

/**
 * Converts dp to px with the screen's density.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** @return dp in px, rounded */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
