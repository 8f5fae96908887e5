/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.utils;

public class SPUtils {
    public static long readLong(String key, int defaultValue) { return 0; }
    public static void writeLong(String key, long value) {}
}
