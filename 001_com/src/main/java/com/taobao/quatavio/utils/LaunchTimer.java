/*
 * Keeps one static TimingLogger: start creates it, record adds named splits, and finish dumps
 * them. start must come first, because the other two use the field it sets.
 */
package com.taobao.quatavio.utils;

import android.util.TimingLogger;

public class LaunchTimer {

    private static TimingLogger timings;

    public static void start() {
        timings = new TimingLogger("LaunchTimer", "Launch");
    }

    public static void record(String msg) {
        timings.addSplit(msg);
    }

    public static void finish() {
        timings.dumpToLog();
    }
}
