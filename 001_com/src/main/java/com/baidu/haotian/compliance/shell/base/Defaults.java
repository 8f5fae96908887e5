package com.baidu.haotian.compliance.shell.base;

public class Defaults {
    public static final int DEFAULT_CODE = 0;
    /** The log level of the compliance shell (read where errors are swallowed). */
    public static int logLevel = DEFAULT_CODE;
    /** A spare setting read the same way by the store. */
    public static int value = DEFAULT_CODE;

    static {
        new ThreadLocal<>();
    }
}
