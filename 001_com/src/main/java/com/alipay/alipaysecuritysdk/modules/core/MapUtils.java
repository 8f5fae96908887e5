package com.alipay.alipaysecuritysdk.modules.core;

import java.util.Map;

/** Reads request params. */
public final class MapUtils {

    private MapUtils() {
    }

    /** The value of the key, or "" when the map or the value is missing. */
    public static String getValue(Map<String, String> map, String key) {
        if (map == null) {
            return "";
        }
        String value = map.get(key);
        return value == null ? "" : value;
    }
}
