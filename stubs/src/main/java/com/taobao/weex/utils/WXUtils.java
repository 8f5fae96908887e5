/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.utils;

/** Reads typed values from page data (strings, numbers, booleans). */
public class WXUtils {
    public static String getString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static Boolean getBoolean(Object value, Boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = value.toString().trim();
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s)) {
            return false;
        }
        return defaultValue;
    }

    public static Integer getInteger(Object value, Integer defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.valueOf((int) Double.parseDouble(value.toString().trim()));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Float getFloat(Object value, Float defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value == null ? defaultValue : Float.valueOf(value.toString().trim().replace("px", ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The number in the value, or NaN. */
    public static float parseFloat(Object value) {
        Float f = getFloat(value, Float.NaN);
        return f == null ? Float.NaN : f;
    }

    /** The whole number in the value, or 0. */
    public static int parseInt(Object value) {
        Integer i = getInteger(value, 0);
        return i == null ? 0 : i;
    }
}
