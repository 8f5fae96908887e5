/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base.io;

public class PathUtils {
    public static Object getDirComponents(android.content.Context a0) { return null; }
    public static java.io.File getDirCacheUpdate(android.content.Context a0) { return null; }
}
