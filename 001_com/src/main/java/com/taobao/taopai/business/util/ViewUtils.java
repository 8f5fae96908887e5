package com.taobao.taopai.business.util;

import android.app.Activity;

/**
 * Window helpers of the SDK's pages.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Sets the colour of the page's navigation bar. */
    public static void configNavigationBarColor(Activity activity, int color) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setNavigationBarColor(color);
    }
}
