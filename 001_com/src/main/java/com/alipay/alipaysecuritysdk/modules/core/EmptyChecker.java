package com.alipay.alipaysecuritysdk.modules.core;

import java.util.Map;

/** Null and empty checks for strings and maps. */
public final class EmptyChecker {

    private EmptyChecker() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** map's value for key, or def when the map, the key's value or the value is empty. */
    public static String getOrDefault(Map<String, String> map, String key, String def) {
        if (map == null) {
            return def;
        }
        String v = map.get(key);
        return isEmpty(v) ? def : v;
    }
}
