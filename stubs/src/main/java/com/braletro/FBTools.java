/* Stand-in for the birdnest template engine's tools (com.braletro.FBTools). See README. */
package com.braletro;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

/** Colour and density helpers for template plugins. */
public class FBTools {

    /**
     * Parses a CSS colour ("#rgb", "#rrggbb", "#aarrggbb" or a colour name); answers
     * defaultColor when value is empty or not a colour. context and keepAlpha are not used.
     */
    public static int parseColor(String value, Context context, int defaultColor, boolean keepAlpha) {
        if (TextUtils.isEmpty(value)) {
            return defaultColor;
        }
        String v = value.trim();
        if (v.length() == 4 && v.charAt(0) == '#') {
            v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
        }
        try {
            return Color.parseColor(v);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** Pixels per dp on this device. */
    public static float getDp(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
