/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver;

public class Triver {
    public static void openApp(android.content.Context context, android.net.Uri uri, android.os.Bundle startParams) {}
    public static String getUtdid() { return null; }
    public static boolean isDataSynced() { return false; }
    public static void setDataSynced(boolean synced) {}
    public static boolean isInitUCJSEngine() { return false; }
    public static boolean isMainProcess(Object context) { return false; }
}
