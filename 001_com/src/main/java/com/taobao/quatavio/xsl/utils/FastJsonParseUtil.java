/*
 * Null-tolerant readers over fastjson JSONObject values. Each helper returns an empty map, null,
 * or the caller's default when the object is null, the key is empty, the value has the wrong type,
 * or conversion throws. None of them lets an exception reach the caller.
 */
package com.taobao.quatavio.xsl.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FastJsonParseUtil {

    public static Map<String, String> convertJSONObjectToStringMap(JSONObject jsonObject) {
        // A fresh map is returned even for null input, so callers never receive null.
        Map<String, String> mapResult = new HashMap<>();
        if (jsonObject == null) {
            return mapResult;
        }

        // Raw values are read from the inner map. Entries with an empty key or a null value are
        // dropped, and the rest are stringified with toString. For example,
        // {"a":1,"b":null,"":"x"} gives {"a":"1"}.
        Map<String, Object> sourceMap = jsonObject.getInnerMap();
        Set<Map.Entry<String, Object>> entrySet = sourceMap.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (!TextUtils.isEmpty(key) && value != null) {
                mapResult.put(key, value.toString());
            }
        }
        return mapResult;
    }

    @Nullable
    public static JSONArray optJSONArray(JSONObject jsonObject, String key) {
        JSONArray jsonArray = null;
        if (jsonObject == null) {
            return jsonArray;
        }
        if (TextUtils.isEmpty(key)) {
            return jsonArray;
        }
        Object o = jsonObject.get(key);
        // The type check makes a key holding a string or number return null, just like a missing
        // key.
        if (o instanceof JSONArray) {
            jsonArray = (JSONArray) o;
        }
        return jsonArray;
    }

    @Nullable
    public static JSONObject optJSONObject(JSONObject jsonObject, String key) {
        JSONObject jsonObjResult = null;
        if (jsonObject == null) {
            return jsonObjResult;
        }
        if (TextUtils.isEmpty(key)) {
            return jsonObjResult;
        }
        Object o = jsonObject.get(key);
        // As with arrays, only a nested object is returned; any other value type yields null.
        if (o instanceof JSONObject) {
            jsonObjResult = (JSONObject) o;
        }
        return jsonObjResult;
    }

    public static boolean parseBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        boolean bResult = defaultValue;
        if (jsonObject == null) {
            return bResult;
        }
        if (TextUtils.isEmpty(key)) {
            return bResult;
        }
        try {
            // A missing key makes getBoolean return null, and unboxing that throws. Values
            // fastjson cannot convert also throw; both cases end in defaultValue.
            bResult = jsonObject.getBoolean(key);
        } catch (Exception e) {
            bResult = defaultValue;
        }
        return bResult;
    }

    public static int parseInt(JSONObject jsonObject, String key, int defaultValue) {
        int nResult = defaultValue;
        if (jsonObject == null) {
            return nResult;
        }
        if (TextUtils.isEmpty(key)) {
            return nResult;
        }
        try {
            // A missing or null key makes getInteger return null, and unboxing it throws, so that
            // case also ends in the default.
            nResult = jsonObject.getInteger(key);
        } catch (Exception e) {
            // This also covers text fastjson cannot turn into an integer, such as "abc".
            nResult = defaultValue;
        }
        return nResult;
    }
}
