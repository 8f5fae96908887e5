/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, util part). See README. */
package com.taobao.android.searchbaseframe.util;

import android.graphics.Color;

/** Value parsing with defaults. */
public final class ParseUtil {

    /** A colour string ("#RRGGBB" etc.); the default when it is empty or not a colour. */
    public static int parseColor(String color, int def) {
        if (color == null || color.isEmpty()) {
            return def;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
