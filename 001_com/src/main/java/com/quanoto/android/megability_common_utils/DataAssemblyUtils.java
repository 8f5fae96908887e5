/*
 * Converts fastjson JSONObject data into Android forms, either as query parameters appended to a
 * URL or as typed Bundle entries. Both methods skip empty keys and null values and handle missing
 * input without throwing.
 */
package com.quanoto.android.megability_common_utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * 一些集合数据的转换方法
 */
public final class DataAssemblyUtils {

    private DataAssemblyUtils() {

    }

    /**
     * Keeps any query string already on the url and appends each entry through Uri.Builder, which
     * encodes the values; non-string values are added as their toString text. Example: "path?x=1"
     * with {"y":2} becomes "path?x=1&y=2". An empty url or null map returns the url unchanged.
     */
    public static String assembleUrlParams(String url, JSONObject paramsMap) {
        if (!TextUtils.isEmpty(url) && paramsMap != null) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            Set<Map.Entry<String, Object>> entries = paramsMap.entrySet();

            for (Map.Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    uriBuilder.appendQueryParameter(key, value.toString());
                }
            }
            return uriBuilder.build().toString();
        } else {
            return url;
        }
    }

    public static Bundle addJson2Bundle(Bundle result, JSONObject params) {
        // A new Bundle is made when none is given, so the result is never null.
        if (result == null) {
            result = new Bundle();
        }

        if (params != null) {
            Set<String> set = params.keySet();
            for (String key : set) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                Object value = params.get(key);
                if (value == null) {
                    continue;
                }

                // The specific type checks must come before Serializable, because Boolean,
                // Integer, Double, Long and String are all Serializable and would otherwise be
                // stored with putSerializable. Values that are not Serializable are dropped.
                if (value instanceof Boolean) {
                    result.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    result.putInt(key, (Integer) value);
                } else if (value instanceof Double) {
                    result.putDouble(key, (Double) value);
                } else if (value instanceof Long) {
                    result.putLong(key, (Long) value);
                } else if (value instanceof String) {
                    result.putString(key, (String) value);
                } else if (value instanceof Serializable) {
                    result.putSerializable(key, (Serializable) value);
                }
            }
        }

        return result;
    }

}
