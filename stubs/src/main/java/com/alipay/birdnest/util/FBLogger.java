/* Stand-in for the Alipay render engine's log (com.alipay.birdnest.util): plain logcat lines. */
package com.alipay.birdnest.util;

import android.util.Log;

/** The render engine's log. */
public final class FBLogger {

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
