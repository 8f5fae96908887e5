/* Stand-in for the template engine's UI helper (com.alipay.android.app.template.util.UiUtil). See README. */
package com.alipay.android.app.template.util;

import android.os.Build;

public class UiUtil {

    /** Whether this device's maker is OPPO (by Build.MANUFACTURER). */
    public static boolean isOppoDevice() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
