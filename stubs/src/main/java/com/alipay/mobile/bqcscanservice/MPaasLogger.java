/* Stand-in for the mPaaS scan service (com.alipay.mobile.bqcscanservice.*): its log, handed on to android.util.Log. See README. */
package com.alipay.mobile.bqcscanservice;

import android.util.Log;

public class MPaasLogger {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
