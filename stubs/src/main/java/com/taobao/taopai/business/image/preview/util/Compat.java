/* Stand-in for the image preview's helpers (com.taobao.taopai.business.image.preview.util): platform version checks. See README. */
package com.taobao.taopai.business.image.preview.util;

import android.os.Build;

public final class Compat {

    /** Android 5.0 (API 21) or later. */
    public static boolean isAndroidLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
