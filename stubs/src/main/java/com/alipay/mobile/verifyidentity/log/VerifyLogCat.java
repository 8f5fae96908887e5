/* Stand-in for the Alipay identity-check SDK's log (com.alipay.mobile.verifyidentity.log): plain logcat lines. */
package com.alipay.mobile.verifyidentity.log;

import android.util.Log;

/** The identity check's log. */
public final class VerifyLogCat {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }
}
