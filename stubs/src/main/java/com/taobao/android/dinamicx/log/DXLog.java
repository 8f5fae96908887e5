/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.log;

import android.util.Log;

/**
 * The engine's log.
 */
public class DXLog {

    private static final String TAG = "DinamicX";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
