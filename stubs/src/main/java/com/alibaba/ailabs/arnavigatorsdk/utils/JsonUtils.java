/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.utils;

import com.google.gson.Gson;

/** JSON text to beans and back (Gson). */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** The bean of the text, or null when the text is empty or no JSON of that shape. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            DebugLog.e("JsonUtils", "fromJson failed: " + e.getMessage());
            return null;
        }
    }
}
