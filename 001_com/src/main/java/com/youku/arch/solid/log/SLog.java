package com.youku.arch.solid.log;

/** The so loader's log: hands each line to the logger set with {@link #setLogger} (by default Android's log, errors only). */
public final class SLog {
    private static volatile ILogger logger = new DefaultLoggerImpl(false);

    private SLog() {
    }

    public static void setLogger(ILogger l) {
        logger = l != null ? l : new DefaultLoggerImpl(false);
    }

    public static ILogger getLogger() {
        return logger;
    }

    public static void d(String group, String msg) {
        logger.d(group, msg);
    }

    public static void e(String group, String msg) {
        logger.e(group, msg);
    }

    public static void w(String group, String msg) {
        logger.w(group, msg);
    }

    public static void v(String group, String msg) {
        logger.v(group, msg);
    }

    /** An information line of the loader (written like {@link #d}). */
    public static void log(String group, String msg) {
        logger.d(group, msg);
    }

    /** A failure line that is written whether or not logging is on (like {@link #e}). */
    public static void b(String group, String msg) {
        logger.e(group, msg);
    }
}
