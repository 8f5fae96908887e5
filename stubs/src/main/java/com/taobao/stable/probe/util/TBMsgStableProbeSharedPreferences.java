/* Stand-in for the stable-probe SDK util (com.taobao.stable.probe.util): switches kept in memory for the process's life. */
package com.taobao.stable.probe.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The probe's switches and times; kept in memory, so every start begins with the defaults. */
public class TBMsgStableProbeSharedPreferences {
    private static final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    public static boolean getBooleanSharedPreference(String key, boolean defaultValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public static void addBooleanSharedPreference(String key, boolean value) {
        values.put(key, value);
    }

    public static long getLongSharedPreference(String key, long defaultValue) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    public static void addLongSharedPreference(String key, long value) {
        values.put(key, value);
    }
}
