package com.taobao.themis.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Device checks of the Themis container. */
public class TMSCommonUtils {

    /**
     * True on a large screen (a tablet, or a foldable opened out): the smallest screen width is at
     * least 600dp.
     */
    public static boolean isPadOrFold(Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }
}
