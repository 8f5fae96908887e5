/*
 * Holds two static values: a timestamp starting at zero and a package name string.
 */
package com.android.tools.ir.server;

public class AppInfo {
    public static long timestamp = 0;
    public static String packageName = "com.taobao.quatavio";
}
