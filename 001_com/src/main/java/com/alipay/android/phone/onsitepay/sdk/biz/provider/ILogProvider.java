/*
 * Base for log sinks, where subclasses implement the levels. appLog maps a level name given as a
 * string onto one of those methods.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.provider;

public abstract class ILogProvider {
    public abstract void verbose(String tag, String msg);

    public abstract void debug(String tag, String msg);

    public abstract void info(String tag, String msg);

    public abstract void warn(String tag, String msg);

    public abstract void error(String tag, String msg);

    public abstract void error(String tag, String msg, Throwable throwable);

    public abstract void error(String tag, Throwable throwable);

    /**
     * Names are matched exactly and case-sensitively. For example, "appLogWarn" or "warn" goes to
     * warn("", msg), while "WARN", null or any unknown name falls through to info. The tag is
     * always empty.
     */
    public void appLog(String name, String msg) {
        if ("appLog".equals(name)) {
            this.info("", msg);
            return;
        }
        if ("appLogDebug".equals(name) || "debug".equals(name)) {
            this.debug("", msg);
            return;
        }
        if ("appLogWarn".equals(name) || "warn".equals(name)) {
            this.warn("", msg);
            return;
        }
        if ("appLogError".equals(name) || "error".equals(name)) {
            this.error("", msg);
            return;
        }

        this.info("", msg);
    }
}
