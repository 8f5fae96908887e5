/*
 * Abstract holder for a logger and a monitor that subclasses fill through the protected fields;
 * LaunchLogUtil reads both through the getters and skips a call when either is null.
 */
package com.quatavio.launcher.api.monitor;

import java.util.Map;

public abstract class LaunchConfig {

    protected Logger logger;
    protected Monitor monitor;

    public LaunchConfig.Logger getLogger() {
        return logger;
    }

    public LaunchConfig.Monitor getMonitor() {
        return monitor;
    }

    public interface Monitor {
        void monitor(String type, String name, Map keyValue, String... tags);
    }

    public interface Logger {
        void error(String tag, String msg);
        void error(String tag, String msg, Throwable t);
        void info(String tag, String msg);
    }
}
