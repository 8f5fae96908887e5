/* Stand-in for the cashier's UI helper (com.alipay.android.msp.utils.UIUtil). See README. */
package com.alipay.android.msp.utils;

import android.content.Context;

public class UIUtil {

    /** Pixels per dp on this device. */
    public static float getDp(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
