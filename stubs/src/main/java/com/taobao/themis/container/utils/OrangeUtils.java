/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.container.utils;

public class OrangeUtils {
    public static String getConfig(String key, String defaultValue) { return null; }
}
