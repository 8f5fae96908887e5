/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base.io;

public class FileUtils {
    public static void delete(String a0, java.io.File a1, boolean a2, java.util.ArrayList<java.io.File> a3) {}
    public static void delete(String a0, java.io.File a1, boolean a2) {}
    public static Object deleteFile(String a0, java.io.File a1) { return null; }
}
