/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.util;

import android.content.res.Resources;

public class MUSSizeUtil {
    /**
     * A Weex size attribute in screen pixels: "wx" sizes are density-independent pixels; plain
     * numbers, "px" and "rpx" are pixels of the 750-wide design, scaled to the screen's width.
     * An unparseable value throws NumberFormatException.
     */
    public static float attrStringToPixel(String size) {
        String s = size.trim();
        android.util.DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        if (s.endsWith("wx")) {
            return Float.parseFloat(s.substring(0, s.length() - 2).trim()) * metrics.density;
        }
        if (s.endsWith("rpx")) {
            s = s.substring(0, s.length() - 3);
        } else if (s.endsWith("px")) {
            s = s.substring(0, s.length() - 2);
        }
        return Float.parseFloat(s.trim()) * metrics.widthPixels / 750f;
    }
}
