/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.utils;

public class JSONUtils {
    public static java.util.List<String> toStringArray(com.alibaba.fastjson.JSONArray a0) { return null; }
}
