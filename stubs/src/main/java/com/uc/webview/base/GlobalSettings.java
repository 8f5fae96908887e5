/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base;

public class GlobalSettings {
    public static class Observer {

    public Object onValueChanged(int a0, String a1) { return null; }
}
    public static GlobalSettings get(int a0, String a1) { return null; }
    public static void addObserver(Object a0) {}
    public static String getStringValue(int a0) { return null; }
    public static void set(int a0, String a1) {}
}
