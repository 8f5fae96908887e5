/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import android.os.Bundle;

import java.util.Map;

/** Reads typed values from maps and bundles. */
public final class ValueUtil {
    /** The value as text, or null. */
    public static String getString(Map<?, ?> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** The value as text, or the default when absent. */
    public static String getString(Map<?, ?> map, String key, String defValue) {
        String v = getString(map, key);
        return v == null ? defValue : v;
    }

    /** The value as a long, or 0. */
    public static long getLong(Map<?, ?> map, String key) {
        return getLong(map, key, 0L);
    }

    /** The value as a long, or the default. */
    public static long getLong(Map<?, ?> map, String key, long defValue) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v != null) {
            try {
                return Long.parseLong(String.valueOf(v).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    /** The value itself as a number (a Number, or text holding one), or the default. */
    public static int getInteger(Object value, int defValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    /** The number under the key in the first bundle that has it, or the default. */
    public static int getInteger(Bundle first, Bundle second, String key, int defValue) {
        for (Bundle b : new Bundle[]{first, second}) {
            if (b != null && b.containsKey(key)) {
                Object v = b.get(key);
                if (v instanceof Number) {
                    return ((Number) v).intValue();
                }
                if (v != null) {
                    try {
                        return Integer.parseInt(String.valueOf(v).trim());
                    } catch (NumberFormatException e) {
                        return defValue;
                    }
                }
            }
        }
        return defValue;
    }

    /** The value as a flag ("true" or true), else false. */
    public static boolean getBoolean(Map<?, ?> map, String key) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        return v != null && Boolean.parseBoolean(String.valueOf(v).trim());
    }
}
