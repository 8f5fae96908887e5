/*
 * Holds a process-wide logger set through setLogger; getLogger returns it, or a new StdoutLogger
 * on each call while it is null.
 */
package com.selrovel.idl.common;

public class LoggerFactory {
    private static Logger logger = null;

    public static void setLogger(Logger logger) {
        LoggerFactory.logger = logger;
    }

    public static Logger getLogger() {
        if (logger != null) {
            return logger;
        } else {
            return new StdoutLogger();
        }
    }

}
