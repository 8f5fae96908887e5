/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver;

public class Triver {
    public static void openApp(android.content.Context a0, android.net.Uri a1, android.os.Bundle a2) {}
    public static String getUtdid() { return null; }
    public static boolean isDataSynced() { return false; }
    public static void setDataSynced(boolean a0) {}
    public static boolean isInitUCJSEngine() { return false; }
    public static boolean isMainProcess(Object a0) { return false; }
}
