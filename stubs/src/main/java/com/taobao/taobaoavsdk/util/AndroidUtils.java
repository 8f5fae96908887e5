/* Stand-in for the live video SDK (com.taobao.taobaoavsdk.*): small parsing helpers. See README. */
package com.taobao.taobaoavsdk.util;

public class AndroidUtils {

    /** "true" (any case) is true; anything else, null included, is false. */
    public static boolean parseBoolean(String value) {
        return Boolean.parseBoolean(value);
    }
}
