/* Stand-in for the Alipay inside log SDK (com.alipay.android.phone.inside.log.api): logs to logcat and keeps what it is given. */
package com.alipay.android.phone.inside.log.api;

import android.util.Log;

import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.log.api.ex.ExceptionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Hands out the trace, behaviour and exception loggers; every entry is also kept in {@link #records()}. */
public final class LoggerFactory {

    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());
    private static final TraceLogger TRACE = new TraceLogger();
    private static final BehaviorLogger BEHAVIOR = new BehaviorLogger();
    private static final ExceptionLogger EXCEPTION = new ExceptionLogger();
    private static final LogContext CONTEXT = new LogContext();

    /** Entries logged so far, oldest first. */
    public static List<String> records() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    static void keep(String entry) {
        RECORDS.add(entry);
    }

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }

    public static BehaviorLogger getBehaviorLogger() {
        return BEHAVIOR;
    }

    public static ExceptionLogger getExceptionLogger() {
        return EXCEPTION;
    }

    public static final class TraceLogger {
        public void info(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
            keep("info|" + tag + "|" + msg);
        }

        public void print(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
            keep("print|" + tag + "|" + msg);
        }

        public void print(String tag, Throwable t) {
            Log.d(tag, "", t);
            keep("print|" + tag + "|" + t);
        }

        public void error(String tag, Throwable t) {
            Log.e(tag, "", t);
            keep("error|" + tag + "|" + t);
        }

        public void error(String tag, String msg, Throwable t) {
            Log.e(tag, String.valueOf(msg), t);
            keep("error|" + tag + "|" + msg + "|" + t);
        }
    }

    public static final class BehaviorLogger {
        public void addBehavior(String biz, BehaviorType type, String event) {
            addBehavior(biz, type, event, null);
        }

        public void addBehavior(String biz, BehaviorType type, String event, String param) {
            keep("behavior|" + biz + "|" + type + "|" + event + (param == null ? "" : "|" + param));
        }
    }

    public static final class ExceptionLogger {
        public void addException(String biz, String code) {
            addException(ExceptionEnum.EXCEPTION, biz, code, (String) null);
        }

        public void addException(String biz, String code, String msg) {
            addException(ExceptionEnum.EXCEPTION, biz, code, msg);
        }

        public void addException(String biz, String code, Throwable t) {
            addException(ExceptionEnum.EXCEPTION, biz, code, t);
        }

        public void addException(String biz, String code, Throwable t, String msg) {
            addException(ExceptionEnum.EXCEPTION, biz, code, t + "|" + msg);
        }

        public void addException(ExceptionEnum kind, String biz, String code, Throwable t) {
            addException(kind, biz, code, String.valueOf(t));
        }

        public void addException(ExceptionEnum kind, String biz, String code, String msg) {
            keep("exception|" + kind + "|" + biz + "|" + code + (msg == null ? "" : "|" + msg));
        }
    }

    public static final class LogContext {
    }
}
