/*
 * Reads typed values from a fastjson object, falling back to the caller's default on a null object
 * or an absent or null value. The boolean and numeric reads also fall back when fastjson fails to
 * convert the value.
 */
package com.taobao.android.abilitykit.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Typed reads from a fastjson object that give the caller's default when the object is null, the
 * key is absent, or the value does not convert.
 */
public class JsonUtil {

    public static String getString(JSONObject object, String key, String defaultValue) {
        if (object == null) {
            return defaultValue;
        }
        Object value = object.get(key);
        // Any non-null value becomes text through String.valueOf, so 5 gives "5"; this read cannot
        // fail over the value's type.
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        if (object == null) {
            return defaultValue;
        }
        try {
            Boolean value = object.getBoolean(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        if (object == null) {
            return defaultValue;
        }
        try {
            Integer value = object.getInteger(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static float getFloat(JSONObject object, String key, float defaultValue) {
        if (object == null) {
            return defaultValue;
        }
        try {
            Float value = object.getFloat(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
