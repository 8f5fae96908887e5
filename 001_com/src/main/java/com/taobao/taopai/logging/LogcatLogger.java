/*
 * Sends each of the five Logger levels straight to the android.util.Log call of the same letter,
 * passing tag, message and throwable on unchanged.
 */
package com.taobao.taopai.logging;

/**
 * Writes the taopai log to logcat.
 */
public class LogcatLogger implements Logger {

    @Override
    public void d(String tag, String msg, Throwable tr) {
        // The throwable may be null; the platform call then logs the message alone.
        android.util.Log.d(tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        android.util.Log.i(tag, msg, tr);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        android.util.Log.v(tag, msg, tr);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, msg, tr);
    }
}
