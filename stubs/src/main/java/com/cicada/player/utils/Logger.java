/* Stand-in for the player SDK's log settings (com.cicada.player.*): settings are kept; the stand-in player writes no log. See README. */
package com.cicada.player.utils;

import android.content.Context;

/**
 * Only stores the console flag, log level and option values in one shared instance, ignoring the
 * context; it writes no log itself.
 */
public class Logger {
    public enum LogLevel { AF_LOG_LEVEL_NONE, AF_LOG_LEVEL_FATAL, AF_LOG_LEVEL_ERROR, AF_LOG_LEVEL_WARNING, AF_LOG_LEVEL_INFO, AF_LOG_LEVEL_DEBUG, AF_LOG_LEVEL_TRACE }

    public enum LogOption { FRAME_LEVEL_LOGGING_ENABLED }

    private static Logger sInstance;

    private boolean consoleLog = true;
    private LogLevel logLevel = LogLevel.AF_LOG_LEVEL_INFO;
    private final java.util.EnumMap<LogOption, Integer> options = new java.util.EnumMap<>(LogOption.class);

    private Logger() {
    }

    public static synchronized Logger getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Logger();
        }
        return sInstance;
    }

    public void enableConsoleLog(boolean enable) {
        consoleLog = enable;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public void setLogOption(LogOption option, int value) {
        options.put(option, value);
    }
}
