/* Stand-in for ByteDance's BoostMultiDex (not served): on Android 5.0 and newer the platform loads every dex itself, so install has nothing to do. */
package com.bytedance.boost_multidex;

import android.content.Context;

/**
 * Installs the secondary dex files of an app. The platform (ART, API 21+) already loads them, so
 * this records that install was asked for and otherwise does nothing.
 */
public final class BoostMultiDex {

    private static volatile boolean installed;

    public static void install(Context context) {
        installed = true;
    }

    /** Whether install has been called in this process. */
    public static boolean isInstalled() {
        return installed;
    }
}
