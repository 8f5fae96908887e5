/*
 * Holds process-wide static references to a shared Handler and the Application, plus an
 * hours-to-milliseconds conversion.
 */
package com.ali.alihadeviceevaluator.util;

import android.app.Application;
import android.os.Handler;

public class Global {
    public static Handler mainHandler;
    public static Application application;

    public static long hoursToMillis(long hours) {
        return hours * 60 * 60 * 1000;
    }
}
