/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.util;

import android.util.Log;

/** Reports runtime errors of the container (to the log: no monitoring server). */
public final class RTErrorUtil {
    public static void reportRTError(String tag, Throwable t) {
        Log.e("RTError", String.valueOf(tag), t);
    }
}
