/* Stand-in for the modular framework's log (com.taobao.android.modular.MLog): writes to android.util.Log. See README. */
package com.taobao.android.modular;

import android.util.Log;

/** Module log: debug and error lines go to the platform log. */
public final class MLog {
    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
