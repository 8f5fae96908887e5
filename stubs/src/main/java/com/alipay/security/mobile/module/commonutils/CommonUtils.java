/* Stand-in for the mobile security SDK's common helpers (com.alipay.security.mobile.module.commonutils.CommonUtils). See README. */
package com.alipay.security.mobile.module.commonutils;

import java.util.Map;

/** String and map helpers. */
public class CommonUtils {

    /** True for null, "" or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** s, or "" for null. */
    public static String getNonNullString(String s) {
        return s == null ? "" : s;
    }

    /** map's value for key, or def when the map or the value is missing. */
    public static String getValueFromMap(Map<String, String> map, String key, String def) {
        if (map == null) {
            return def;
        }
        String v = map.get(key);
        return v == null ? def : v;
    }
}
