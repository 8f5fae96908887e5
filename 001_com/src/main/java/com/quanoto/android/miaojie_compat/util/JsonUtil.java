/*
 * Reads typed values from a fastjson object with a fallback. Each typed getter routes through one
 * generic method that returns the caller's default whenever the object, key or conversion yields
 * nothing.
 */
package com.quanoto.android.miaojie_compat.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil {

    public static <T> T get(Class<T> clazz, JSONObject jsonObject, String key, T defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        // A key that is absent and a key that maps to JSON null both return the default.
        if (jsonObject.get(key) == null) {
            return defaultValue;
        }
        T value = null;
        try {
            if (clazz == String.class) {
                // Strings are read through getString; every other type goes through fastjson's
                // conversion to the requested class.
                value = (T) jsonObject.getString(key);
            } else {
                value = jsonObject.getObject(key, clazz);
            }
        } catch (Exception e) {
            //ignore
        }
        // A failed or null conversion falls back to the default, so a mismatched type does not
        // throw.
        return value != null ? value : defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        return get(JSONObject.class, jsonObject, key, defaultValue);
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray defaultValue) {
        return get(JSONArray.class, jsonObject, key, defaultValue);
    }

    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        // The default is boxed and non-null, so get never returns null here and the unboxing
        // cannot throw.
        return get(Integer.class, jsonObject, key, defaultValue);
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        return get(String.class, jsonObject, key, defaultValue);
    }

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        return get(Boolean.class, jsonObject, key, defaultValue);
    }

    public static float getFloat(JSONObject jsonObject, String key, float defaultValue) {
        return get(Float.class, jsonObject, key, defaultValue);
    }

}
