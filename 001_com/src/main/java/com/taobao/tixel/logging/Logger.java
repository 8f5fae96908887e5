/*
 * The sink that Log sends every line to: a subclass writes each of the five levels, and the
 * throwable is null when the caller gave none.
 */
package com.taobao.tixel.logging;

/**
 * Where the tixel log lines go.
 */
public abstract class Logger {

    public abstract void d(String tag, String msg, Throwable throwable);

    public abstract void e(String tag, String msg, Throwable throwable);

    public abstract void i(String tag, String msg, Throwable throwable);

    public abstract void v(String tag, String msg, Throwable throwable);

    public abstract void w(String tag, String msg, Throwable throwable);
}
