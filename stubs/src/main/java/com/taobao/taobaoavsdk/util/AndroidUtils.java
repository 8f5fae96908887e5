/* Stand-in for the live video SDK (com.taobao.taobaoavsdk.*): small parsing helpers. See README. */
package com.taobao.taobaoavsdk.util;

public class AndroidUtils {

    /** "true" (any case) is true; anything else, null included, is false. */
    public static boolean parseBoolean(String value) {
        return Boolean.parseBoolean(value);
    }

    /** Whether value is one of the comma-separated entries of list. */
    public static boolean isInList(String value, String list) {
        if (value == null || list == null || list.isEmpty()) {
            return false;
        }
        for (String entry : list.split(",")) {
            if (value.equals(entry.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The number in the text, or 0 when there is none. */
    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }
}
