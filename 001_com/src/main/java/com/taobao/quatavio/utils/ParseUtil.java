package com.taobao.quatavio.utils;

/**
 * Number parsing with a fallback.
 */
public class ParseUtil {

    private ParseUtil() {
    }

    /** The text as a long (surrounding spaces allowed), or {@code defaultValue} when it is none. */
    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
