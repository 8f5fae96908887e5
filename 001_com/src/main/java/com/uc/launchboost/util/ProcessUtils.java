/*
 * Static process helpers; callers must cope with a null process name.
 */
package com.uc.launchboost.util;

public class ProcessUtils {
    public static boolean isMainProcess(android.app.Application a0) { return false; }
    public static String getCurrentProcessName(android.content.Context a0) { return null; }
}
