/* Stand-in for the mobile logging SDK (com.alipay.mobile.common.logging.api.LoggerFactory): records kept in memory and logcat. See README. */
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Loggers that keep what they are given (readable through records()) and echo it to logcat. */
public class LoggerFactory {

    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());
    private static volatile Context context;
    private static final BehavorLogger BEHAVOR = new BehavorLogger();
    private static final LogContext LOG_CONTEXT = new LogContext();

    public static void bind(Context c) {
        context = c;
    }

    /** What the loggers were given, oldest first. */
    public static List<String> records() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR;
    }

    public static LogContext getLogContext() {
        return LOG_CONTEXT;
    }

    public static class BehavorLogger {
        public void customContent(String bizType, String content) {
            RECORDS.add(bizType + ":" + content);
            Log.d("BehavorLogger", bizType + " " + content);
        }
    }

    public static class LogContext {
        private volatile String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
