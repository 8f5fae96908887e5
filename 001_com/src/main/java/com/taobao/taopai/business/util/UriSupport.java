package com.taobao.taopai.business.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a page URL's query parameters.
 */
public class UriSupport {

    /**
     * Every query parameter of the URL, in a map the caller may change; for a repeated key the first
     * value. An opaque or null URL gives an empty map.
     */
    public static Map<String, String> getParameters(Uri uri) {
        Map<String, String> map = new HashMap<>();
        if (uri == null || !uri.isHierarchical()) {
            return map;
        }
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /** The parameter as an int; the default when it is missing or not a number. */
    public static int parseInt(Uri uri, String name, int defaultValue) {
        String value = uri != null && uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
