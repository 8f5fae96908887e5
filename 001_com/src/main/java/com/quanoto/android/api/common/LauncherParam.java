package com.quanoto.android.api.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the start-up code leaves for later tasks and abilities (device id, ttid, app version...).
 * Each task is given a copy of them when it runs.
 */
public class LauncherParam {

    private static final Map<String, Object> sParams = new ConcurrentHashMap<>();

    private LauncherParam() {
    }

    /** Stores the value under key; a null value removes the key. */
    public static void putParam(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sParams.remove(key);
        } else {
            sParams.put(key, value);
        }
    }

    /**
     * The value stored under key, or defaultValue when there is none or it is of another type than
     * defaultValue.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getParam(String key, T defaultValue) {
        Object value = key == null ? null : sParams.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue != null && !defaultValue.getClass().isInstance(value)) {
            return defaultValue;
        }
        return (T) value;
    }

    /** A copy of all values, for one task to read and change. */
    public static HashMap<String, Object> copyParams() {
        return new HashMap<>(sParams);
    }
}
