package com.alibaba.android.halo.base.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** JSON helpers of the Halo engine. */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** The object as the class; null for null input or when it does not convert. */
    public static <T> T toJavaObject(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return json.toJavaObject(clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** Parses text as a JSON object; null when it is not one. */
    public static JSONObject getJson(String text) {
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** Puts the source's entries into the target, merging nested objects key by key; returns target. */
    public static JSONObject merge(JSONObject target, JSONObject source) {
        if (target == null) {
            return source;
        }
        if (source == null) {
            return target;
        }
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            Object old = target.get(entry.getKey());
            if (old instanceof JSONObject && entry.getValue() instanceof JSONObject) {
                merge((JSONObject) old, (JSONObject) entry.getValue());
            } else {
                target.put(entry.getKey(), entry.getValue());
            }
        }
        return target;
    }

    /** The value at the dotted path (e.g. "fields.price") as the class; null when missing. */
    public static <T> T getValueByKeys(JSONObject data, String keys, Class<T> clazz) {
        if (data == null || keys == null) {
            return null;
        }
        Object current = data;
        for (String key : keys.split("\\.")) {
            if (!(current instanceof JSONObject)) {
                return null;
            }
            current = ((JSONObject) current).get(key);
        }
        if (current == null) {
            return null;
        }
        if (clazz.isInstance(current)) {
            return clazz.cast(current);
        }
        if (clazz == String.class) {
            return clazz.cast(String.valueOf(current));
        }
        return JSON.parseObject(JSON.toJSONString(current), clazz);
    }
}
