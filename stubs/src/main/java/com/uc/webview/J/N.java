/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.J;

/** The native bridge of the UC core: there is no native core, so each call does nothing. */
public class N {
    public static void MMBD8oze(long a0, Object a1) {}
    public static void MVmZoL1a(long a0, Object a1, String a2) {}
    public static void MBqEItUo(long a0, Object a1, int a2) {}
    public static void MJn4yzAu(long a0, Object a1, String a2, int a3, boolean a4) {}
    public static void MVH5oyV5(long a0, Object a1, Runnable a2) {}
    public static void MjBSZHNM(long a0, Object a1, String[] a2, Runnable a3) {}
    public static void MCdUYsw7(long a0, Object a1, int a2, org.chromium.base.Callback a3) {}
    public static void MB8kcmd6(long a0, Object a1, org.chromium.base.Callback a2) {}
    public static void MWSKw78k(long a0, Object a1, String a2, org.chromium.base.Callback a3) {}
    public static void M1P$qwPk(long a0, Object a1, String a2, Runnable a3) {}
    public static void M5GrriIH(long a0, Object a1, String a2) {}
    public static void M74A0MAK(long a0, Object a1, String a2) {}
    public static boolean MSaRzpBR(int a0, String a1) { return false; }
    public static String MK2aHQgL(int a0) { return null; }
    public static boolean Mo1z79_O(int a0, String a1) { return false; }
}
