/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): plain, no player. See README. */
package com.taobao.avplayer.utils;

import android.app.Application;

/** What the video SDK asks of the system. */
public final class DWSystemUtils {
    /** The application the SDK was started with (DWLauncher1.init), or null before. */
    public static Application sApplication;

    /** Whether the app is a debuggable build; the stand-in answers as a release build does (false). */
    public static boolean isApkDebuggable() {
        return false;
    }
}
