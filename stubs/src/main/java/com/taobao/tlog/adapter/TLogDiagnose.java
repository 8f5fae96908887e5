/* Stand-in for the TLog adapter (com.taobao.tlog.adapter.*): log lines are kept in memory (AdapterForTLog.lines) and printed to logcat. */
package com.taobao.tlog.adapter;

/** The diagnose plugin of TLog; the stand-in has nothing to start. */
public class TLogDiagnose {
    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }
}
