/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.util;

public class AppAuthUtils {
    public static java.util.Map<String, String> getScopeTypeMap() { return null; }
    public static void addAuthApp(com.alibaba.ariver.app.api.App a0) {}
}
