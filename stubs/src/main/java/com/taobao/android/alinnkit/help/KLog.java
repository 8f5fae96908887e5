/* Stand-in for the AliNN kit parts the tree does not hold (com.taobao.android.alinnkit.*): no inference engine, and the model licence check always refuses. See README. */
package com.taobao.android.alinnkit.help;

import android.util.Log;

public class KLog {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
