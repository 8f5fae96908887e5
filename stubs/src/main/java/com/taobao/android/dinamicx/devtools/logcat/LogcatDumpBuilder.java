/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.logcat;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a LogcatDumper from its rules and listener.
 */
public class LogcatDumpBuilder {

    private final List<LogcatDumper.Rule> rules = new ArrayList<>();
    private LogcatDumper.OnLogReceivedListener listener;

    /** Lines are handed on as read; there is no cache to turn on. */
    public LogcatDumpBuilder enableCache(boolean enable) {
        return this;
    }

    public LogcatDumpBuilder rule(LogcatDumper.Rule rule) {
        if (rule != null) {
            rules.add(rule);
        }
        return this;
    }

    public LogcatDumpBuilder listener(LogcatDumper.OnLogReceivedListener listener) {
        this.listener = listener;
        return this;
    }

    public LogcatDumper build() {
        return new LogcatDumper(LogcatDumper.copy(rules), listener);
    }
}
