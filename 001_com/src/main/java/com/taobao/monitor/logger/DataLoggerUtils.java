/*
 * Routes tagged log records to one static logger and attaches a fixed category for each method,
 * dropping every call silently until a logger is installed.
 */
package com.taobao.monitor.logger;

public class DataLoggerUtils {

    /**
     * Null until setDataLogger is called, and null again if it is passed null, which turns all
     * logging off.
     */
    private static IDataLogger dataLogger = null;

    public static void log(final String tag, final Object... args) {
        if (dataLogger != null) {
            // The plain variant passes a null category, unlike the named variants below.
            dataLogger.log(tag, null, args);
        }
    }

    public static void logAuxiliary(final String tag, final Object... args) {
        if (dataLogger != null) {
            dataLogger.log(tag, "auxiliary", args);
        }
    }

    public static void logDiagnosis(final String tag, final Object... args) {
        if (dataLogger != null) {
            dataLogger.log(tag, "diagnosis", args);
        }
    }

    public static void logDuration(final String tag, final Object... args) {
        if (dataLogger != null) {
            dataLogger.log(tag, "duration", args);
        }
    }

    public static void logEvent(final String tag, final Object... args) {
        if (dataLogger != null) {
            dataLogger.log(tag, "event", args);
        }
    }

    public static void logFunnel(final String tag, final Object... args) {
        if (dataLogger != null) {
            dataLogger.log(tag, "funnel", args);
        }
    }

    public static void logTrend(final String tag, final Object... args) {
        if (dataLogger != null) {
            dataLogger.log(tag, "trend", args);
        }
    }

    /**
     * Replaces any previous logger, so later calls from any method go to the new one.
     */
    public static void setDataLogger(IDataLogger dataLogger) {
        DataLoggerUtils.dataLogger = dataLogger;
    }
}
