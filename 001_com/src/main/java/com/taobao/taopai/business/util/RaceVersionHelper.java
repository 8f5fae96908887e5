/*
 * Reads two version numbers from the native MediaChainEngine: getRaceVer passes (0, 0) and
 * getMaterialVer passes (1, 0) to its getVersion call.
 */
package com.taobao.taopai.business.util;

import com.taobao.android.librace.MediaChainEngine;

public class RaceVersionHelper {

    private static final int VERSION_MAIN = 0;
    private static final int VERSION_RACE = 0;
    private static final int VERSION_MATERIAL = 1;

    public static int getRaceVer() {
        return MediaChainEngine.getVersion(VERSION_MAIN, VERSION_RACE);
    }

    public static int getMaterialVer() {
        return MediaChainEngine.getVersion(VERSION_MATERIAL, VERSION_MAIN);
    }
}
