/* Stand-in for the video SDK's editor helpers (com.taobao.taopai.container.edit.util): rounded solid backgrounds. See README. */
package com.taobao.taopai.container.edit.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Solid backgrounds with rounded corners, made in code.
 */
public final class DrawableBgUtils {

    /** A solid rectangle with all corners rounded by radius (pixels). */
    public static GradientDrawable getRoundRect(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** Corners given clockwise from the top left. */
    public static GradientDrawable getRoundRect(float topLeft, float topRight, float bottomRight,
                                                float bottomLeft, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable getRoundRectShapeDrawable(float radius, int color) {
        return getRoundRect(radius, color);
    }

    /** The rounded rectangle, drawn darker while pressed. */
    public static Drawable getClickableRoundRectDrawable(float radius, int color) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, getRoundRect(radius, darker(color)));
        states.addState(new int[]{}, getRoundRect(radius, color));
        return states;
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
