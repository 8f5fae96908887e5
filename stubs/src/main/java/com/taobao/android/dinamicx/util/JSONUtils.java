/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.util;

import com.alibaba.fastjson.JSONObject;

/**
 * Typed reads from fastjson objects with defaults: (key, object, default).
 */
public class JSONUtils {

    public static String getString(String key, JSONObject object, String defaultValue) {
        if (object == null || !object.containsKey(key)) {
            return defaultValue;
        }
        String value = object.getString(key);
        return value == null ? defaultValue : value;
    }

    public static JSONObject getJSONObject(String key, JSONObject object, JSONObject defaultValue) {
        Object value = object == null ? null : object.get(key);
        return value instanceof JSONObject ? (JSONObject) value : defaultValue;
    }
}
