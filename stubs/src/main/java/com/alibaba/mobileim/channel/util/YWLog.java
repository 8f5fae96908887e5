/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public final class YWLog {
    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
