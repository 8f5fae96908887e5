/* Stand-in for the mobile security SDK's device helpers (com.alipay.security.mobile.util.CommonUtils). See README. */
package com.alipay.security.mobile.util;

import android.os.Build;

public class CommonUtils {

    /** Whether this is a Samsung Galaxy S6 (model SM-G920/SM-G925 ...). */
    public static boolean isSamSungS6() {
        String model = Build.MODEL;
        return model != null && model.toUpperCase().startsWith("SM-G92");
    }
}
