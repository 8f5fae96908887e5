/* Stand-in for the Orange remote-config SDK utils (com.taobao.orange.util.*): plain helpers and a log to logcat. */
package com.taobao.orange.util;

/** String tests. */
public class StringUtil {
    /** True for null, empty or whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
