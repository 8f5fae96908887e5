/* Stand-in for the Fancy list framework's log interface (com.alibaba.android.fancy.log). See README. */
package com.alibaba.android.fancy.log;

/** A logger the list framework writes to. */
public interface IFLog {
    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}
