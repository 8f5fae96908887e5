package com.quanoto.android.miaojie_im_bundle.utils;

import android.app.Activity;
import android.graphics.Color;

import com.quanoto.android.dynamictheme.statusbar.statustools.StatusBarUtils;

/** The status bar of the IM screens: a light bar with dark icons. */
public final class ImBarUtils {

    private ImBarUtils() {
    }

    /** A white status bar above the page, with dark icons. */
    public static void imStatusBar(Activity activity) {
        imStatusBar(activity, Color.WHITE, false);
    }

    /** A status bar of the given color, drawn over the page when {@code drawUnder}, with dark icons. */
    public static void imStatusBar(Activity activity, int color, boolean drawUnder) {
        StatusBarUtils.setStatusBarColor(activity, color, drawUnder);
        StatusBarUtils.setStatusBarDarkTheme(activity, true);
    }
}
