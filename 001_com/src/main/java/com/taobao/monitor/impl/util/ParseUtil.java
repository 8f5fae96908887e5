/*
 * Converts loosely typed values, such as strings or boxed numbers, into primitives, returning the
 * caller's default instead of throwing whenever input is null, empty or unparseable.
 */
package com.taobao.monitor.impl.util;

import android.text.TextUtils;

public class ParseUtil {
    private ParseUtil() {
        //Util
    }

    public static int parseInt(final String str,
                               final int defaultValue) {
        try {
            // Empty or null text skips parsing, and a malformed string like "12a" throws
            // NumberFormatException, caught below, so both cases give defaultValue.
            if (!TextUtils.isEmpty(str)) {
                return Integer.parseInt(str);
            }
        } catch (final Exception e) {
            //ignore
        }

        return defaultValue;
    }

    public static float parseFloat(final String str,
                                  final float defaultValue) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return Float.parseFloat(str);
            }
        } catch (final Exception e) {
            //ignore
        }

        return defaultValue;
    }

    public static long parseLong(final Object object,
                                 final long defaultValue) {
        // A boxed Long is returned directly, while any other object, such as an Integer 5, goes
        // through its text "5".
        if (object instanceof Long) {
            return (long) object;
        }

        try {
            // A null object becomes the default's own text, so parsing it yields defaultValue
            // again.
            final String str = getSafeString(object, String.valueOf(defaultValue));
            if (!TextUtils.isEmpty(str)) {
                return Long.parseLong(str);
            }
        } catch (final Exception e) {
            //ignore
        }

        return defaultValue;
    }

    public static int parseInt(final Object object, final int defaultValue) {
        try {
            if (object instanceof Integer) {
                return (int) object;
            }

            // A null object throws here and lands in the catch, returning defaultValue.
            final String str = object.toString();
            return parseInt(str, defaultValue);
        } catch (final Exception e) {
            return defaultValue;
        }
    }

    public static String getSafeString(final Object object, final String defaultValue) {
        if (object instanceof String) {
            return (String) object;
        } else if (object != null) {
            return object.toString();
        }

        return defaultValue;
    }

    public static boolean parseBoolean(final Object object, final boolean defaultValue) {
        if (object == null) {
            return defaultValue;
        }

        try {
            if (object instanceof Boolean) {
                return (boolean) object;
            } else if (object instanceof String) {
                final String str = (String) object;
                if (!TextUtils.isEmpty(str)) {
                    // Boolean.parseBoolean gives true only for "true" ignoring case, so any other
                    // nonempty text such as "yes" gives false, not the default.
                    return Boolean.parseBoolean(str);
                } else {
                    return defaultValue;
                }
            } else {
                // Other types use their text, so a StringBuilder holding "TRUE" yields true.
                final String str = object.toString();
                if (!TextUtils.isEmpty(str)) {
                    return Boolean.parseBoolean(str);
                } else {
                    return defaultValue;
                }
            }

        } catch (final Exception e) {
            return defaultValue;
        }
    }
}
