/*
 * Logger that sends every level to TLog under the fixed Tixel module name. Because the TLog calls
 * used here take only a string, any throwable is first folded into the message text. getInstance
 * returns null when construction fails, so callers must handle a missing logger.
 */
package com.taobao.tixel.logging;

import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

class TLogLogger extends Logger {

    static final String MODULE = "Tixel";

    /**
     * The first TLog call also acts as a probe: if TLog cannot be linked, the error escapes here
     * and getInstance catches it.
     */
    private TLogLogger() throws UnsatisfiedLinkError {
        TLog.logi(TLogLogger.MODULE, "Logging", "Tixel Logger initialisation");
    }

    @Nullable
    static Logger getInstance() {
        try {
            return new TLogLogger();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A null throwable leaves the message unchanged. Otherwise the result is a tab, the message
     * and a tab, then the exception class, two spaces and its message. One tab-indented "at" line
     * follows for each stack frame; causes are not added.
     */
    static String mergeMessage(String msg, Throwable throwable) {
        if (throwable == null) {
            return msg;
        }

        StringBuilder builder = new StringBuilder();

        String msgError = throwable.getMessage();
        String msgException = throwable.getClass().getName();

        builder.append("\t");
        builder.append(msg + "\t");
        builder.append(msgException).append("  ").append(msgError).append("\n");

        StackTraceElement[] messages = throwable.getStackTrace();
        for (StackTraceElement te : messages) {
            builder.append("\tat  ").append(te).append("\n");
        }

        return builder.toString();
    }

    @Override
    public void d(String tag, String msg, Throwable throwable) {
        TLog.logd(MODULE, tag, mergeMessage(msg, throwable));
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        TLog.loge(MODULE, tag, mergeMessage(msg, throwable));
    }

    @Override
    public void i(String tag, String msg, Throwable throwable) {
        TLog.logi(MODULE, tag, mergeMessage(msg, throwable));
    }

    @Override
    public void v(String tag, String msg, Throwable throwable) {
        TLog.logv(MODULE, tag, mergeMessage(msg, throwable));
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        TLog.logw(MODULE, tag, mergeMessage(msg, throwable));
    }
}
