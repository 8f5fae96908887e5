/* Stand-in for the UT analytics core (com.alibaba.analytics.*): a worker handler and plain helpers. */
package com.alibaba.analytics.utils;

/** String tests. */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
