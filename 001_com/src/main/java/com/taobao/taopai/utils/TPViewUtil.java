package com.taobao.taopai.utils;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Screen and layout helpers of the pages.
 */
public class TPViewUtil {

    /** The width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Gives the view the width-to-height ratio of width x height. */
    public static void setConstraintRatio(ConstraintLayout.LayoutParams layoutParams, int width, int height) {
        layoutParams.dimensionRatio = width + ":" + height;
    }
}
