/* Stand-in for the AliNN kit parts the tree does not hold (com.taobao.android.alinnkit.*): no inference engine, and the model licence check always refuses. See README. */
package com.taobao.android.alinnkit.help;

import android.content.Context;

/** Checks a model's licence code. There is no licence service, so every check is refused. */
public class AuthHelper {
    public static boolean authNetCode(Context context, String bizCode, String authCode) {
        return false;
    }
}
