/*
 * Parses numbers from strings and falls back to the caller's default whenever parsing throws.
 */
package com.taobao.taopai.utils;

public class StringUtils {
    public static float getFloat(String v, float defaulte) {
        float f = defaulte;
        try {
            f = Float.parseFloat(v);
        } catch (Throwable ignore) {
        }
        return f;
    }

    public static int getInt(String v, int defaulte) {
        int i = defaulte;
        // For example, "42" gives 42, while "3.5", "abc" or null give the default.
        try {
            i = Integer.parseInt(v);
        } catch (Throwable ignore) {
        }
        return i;
    }
}
