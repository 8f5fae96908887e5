/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.J;

/** The native bridge of the UC core: there is no native core, so each call does nothing. */
public class N {
    public static void MMBD8oze(long nativePointer, Object caller) {}
    public static void MVmZoL1a(long nativePointer, Object caller, String origin) {}
    public static void MBqEItUo(long nativePointer, Object caller, int callbackId) {}
    public static void MJn4yzAu(long nativePointer, Object caller, String origin, int callbackId, boolean isPersistent) {}
    public static void MVH5oyV5(long nativePointer, Object caller, Runnable callback) {}
    public static void MjBSZHNM(long nativePointer, Object caller, String[] urls, Runnable callback) {}
    public static void MCdUYsw7(long nativePointer, Object caller, int maxSize, org.chromium.base.Callback callback) {}
    public static void MB8kcmd6(long nativePointer, Object caller, org.chromium.base.Callback callback) {}
    public static void MWSKw78k(long nativePointer, Object caller, String url, org.chromium.base.Callback callback) {}
    public static void M1P$qwPk(long nativePointer, Object caller, String origin, Runnable callback) {}
    public static void M5GrriIH(long nativePointer, Object caller, String origin) {}
    public static void M74A0MAK(long nativePointer, Object caller, String origin) {}
    public static boolean MSaRzpBR(int key, String target) { return false; }
    public static String MK2aHQgL(int key) { return null; }
    public static boolean Mo1z79_O(int key, String value) { return false; }
}
