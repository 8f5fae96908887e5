package com.aliyun.sls.android.core.log.sls;

/**
 * Logger Api
 */
public interface Printer {

    /**
     * Spending customizations of options on runtime
     */
    Settings init(String tag);

    /**
     * Returns the current settings, the same type that init(tag) returns.
     */
    Settings getSettings();

    /**
     * It is used to change the tag
     */
    Printer t(String tag, int methodCount);

    /**
     * Log a verbose message with optional format args
     */
    void v(String message, Object... args);

    /**
     * Log a debug message with optional format args.
     */
    void d(String message, Object... args);

    /**
     * Log an info message with optional format args.
     */
    void i(String message, Object... args);

    /**
     * Log a warning message with optional format args.
     */
    void w(String message, Object... args);

    /**
     * Log an error message with optional format args.
     */
    void e(String message, Object... args);

    /**
     * The only level method that takes a Throwable together with the formatted message.
     */
    void e(Throwable throwable, String message, Object... args);

    /**
     * a log message useful for a debugging scenario.
     */
    void wtf(String message, Object... args);

    /**
     * Formats the given json content and print it
     */
    void json(String json);

    /**
     * Formats the given xml content and print it
     */
    void xml(String xml);

    /**
     * Clear log adapters
     */
    void clear();
}
