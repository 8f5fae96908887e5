package com.youku.arch.solid.log;

/** Where the so loader's log lines go: each line has a group (the part that wrote it) and a message. */
public interface ILogger {
    /** Whether debug, warning and verbose lines are written. */
    boolean isLog();

    void d(String group, String msg);

    void e(String group, String msg);

    void w(String group, String msg);

    void v(String group, String msg);
}
