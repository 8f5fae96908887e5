/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.exception;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logging of the engine's exceptions.
 */
public class DXExceptionUtil {

    private static final String TAG = "DinamicX";

    public static void printStack(Throwable e) {
        if (e != null) {
            Log.e(TAG, "exception", e);
        }
    }

    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
