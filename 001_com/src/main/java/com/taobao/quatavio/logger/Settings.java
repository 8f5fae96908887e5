package com.taobao.quatavio.logger;

/**
 * How {@link Logger} prints: how many calling methods are shown, whether the thread is named,
 * whether anything is printed at all, and where the lines go.
 */
public final class Settings {

    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset = 0;
    private LogTool logTool;
    private LogLevel logLevel = LogLevel.FULL;

    public Settings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    /** How many calling methods each log shows (0 shows none). */
    public Settings methodCount(int methodCount) {
        this.methodCount = Math.max(methodCount, 0);
        return this;
    }

    /** How many stack frames above the logging call to skip before showing methods. */
    public Settings methodOffset(int offset) {
        this.methodOffset = Math.max(offset, 0);
        return this;
    }

    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public Settings logTool(LogTool logTool) {
        this.logTool = logTool;
        return this;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    /** Where lines go; Android's log through {@link AndroidLogTool} unless another was set. */
    public LogTool getLogTool() {
        if (logTool == null) {
            logTool = new AndroidLogTool();
        }
        return logTool;
    }

    public void reset() {
        methodCount = 2;
        methodOffset = 0;
        showThreadInfo = true;
        logLevel = LogLevel.FULL;
        logTool = null;
    }
}
