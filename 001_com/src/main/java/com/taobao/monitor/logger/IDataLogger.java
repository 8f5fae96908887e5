package com.taobao.monitor.logger;

/** Where the monitor's data logs go: a tag, a category (null, "event", "trend", ...) and the values. */
public interface IDataLogger {
    void log(String tag, String category, Object... args);
}
