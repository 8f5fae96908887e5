/* Stand-in for the video SDK's platform helpers (com.taobao.taopai.android.os): answers from Build.VERSION. See README. */
package com.taobao.taopai.android.os;

import android.os.Build;

public final class BuildCompat {

    /** True on Android 10 (API 29) and later. */
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
