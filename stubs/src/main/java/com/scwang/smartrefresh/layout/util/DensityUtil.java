/* Stand-in for the SmartRefreshLayout 1.x API (com.scwang.smartrefresh.layout), which no registry serves; the served 2.x kernel (com.scwang.smart.refresh.layout) does the refreshing. */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/** Converts between dp and pixels with the screen's density. */
public class DensityUtil {

    private final float density;

    public DensityUtil() {
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    /** dp to pixels, rounded. */
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
