package com.selrovel.idl.common;

/** Where the IDL runtime logs. */
public interface Logger {
    void info(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable t);
}
