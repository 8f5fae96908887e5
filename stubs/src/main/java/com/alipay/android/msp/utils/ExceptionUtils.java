/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.utils;

import android.util.Log;

/** Tells the trade's UI of a failure; with no cashier UI here, it is logged. */
public final class ExceptionUtils {
    public static void sendUiMsgWhenException(int bizId, Throwable t) {
        Log.w("msp", "trade " + bizId + " failed", t);
    }
}
