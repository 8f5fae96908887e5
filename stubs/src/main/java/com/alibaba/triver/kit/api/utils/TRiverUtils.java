/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.utils;

/**
 * Every method ignores its arguments: checks give false, lookups give null, and the toast does
 * nothing.
 */
public class TRiverUtils {
    public static void toastInDebugAndRelease(String message) {}
    public static boolean isAppx2(com.alibaba.ariver.app.api.App app) { return false; }
    public static boolean isDebugControlPanelApp(com.alibaba.ariver.app.api.App app) { return false; }
    public static boolean verifyAppXResource(com.alibaba.triver.miniapp.resource.TriverAppxResourcePackage resourcePackage, String source) { return false; }
    public static boolean isWidget(com.alibaba.ariver.app.api.App app) { return false; }
    public static String getAppId(android.net.Uri uri) { return null; }
    public static boolean isCanalApp(com.alibaba.ariver.app.api.App app) { return false; }
    public static String getSessionId(Object startParams) { return null; }
}
