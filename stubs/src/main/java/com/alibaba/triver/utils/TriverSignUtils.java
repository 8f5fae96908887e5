/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.utils;

public class TriverSignUtils {
    public static java.util.List<String> sortString(java.util.Set<String> keys) { return null; }
    public static String generateSignStr(java.util.List<String> signParams) { return null; }
}
