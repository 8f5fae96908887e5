/*
 * Declares five log levels, each taking a tag, a message and a throwable, which a log sink such as
 * LogcatLogger implements.
 */
package com.taobao.taopai.logging;

/**
 * Where the taopai log lines go.
 */
public interface Logger {

    void d(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Throwable tr);

    void v(String tag, String msg, Throwable tr);

    void w(String tag, String msg, Throwable tr);
}
