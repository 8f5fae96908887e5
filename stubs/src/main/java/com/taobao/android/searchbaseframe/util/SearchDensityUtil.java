/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, util part). See README. */
package com.taobao.android.searchbaseframe.util;

import android.content.res.Resources;

/** dp to px with the system density. */
public final class SearchDensityUtil {

    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
