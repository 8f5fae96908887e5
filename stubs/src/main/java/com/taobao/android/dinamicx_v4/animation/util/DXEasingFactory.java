/* Stand-in for DinamicX v4 (com.taobao.android.dinamicx_v4.*): expression engine and variables without template rendering. See README. */
package com.taobao.android.dinamicx_v4.animation.util;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Easing curves of template animations.
 */
public class DXEasingFactory {

    /** The cubic Bezier easing through (0,0), (x1,y1), (x2,y2), (1,1). */
    public static Interpolator cubicBezierEasing(float x1, float y1, float x2, float y2) {
        return PathInterpolatorCompat.create(x1, y1, x2, y2);
    }
}
