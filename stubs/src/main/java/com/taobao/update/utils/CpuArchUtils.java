/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.utils;

import android.os.Build;

/** The device's main CPU architecture, as the update server names it. */
public final class CpuArchUtils {
    /** "arm64-v8a", "armeabi-v7a", "x86_64", ...: the first ABI the device supports. */
    public static String getCpuArch() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }
}
