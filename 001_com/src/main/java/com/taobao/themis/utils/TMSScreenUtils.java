package com.taobao.themis.utils;

import android.content.Context;
import android.content.res.Resources;

/** Screen measures used by the Themis container's pages. */
public class TMSScreenUtils {

    /** The height of the system status bar in pixels (24dp when the system does not say). */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            try {
                return res.getDimensionPixelSize(id);
            } catch (Resources.NotFoundException ignored) {
                // falls through to the default
            }
        }
        return Math.round(24 * res.getDisplayMetrics().density);
    }
}
