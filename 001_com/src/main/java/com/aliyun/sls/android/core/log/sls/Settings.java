/*
 * Holds a Printer's options, each with a default. Every setter returns this, so calls can be
 * chained, and the log tool is created when it is first read.
 */
package com.aliyun.sls.android.core.log.sls;

/** The options of a {@link Printer}: how many stack frames each log shows, whether the thread is shown, the level and where the lines go. */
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

    public Settings methodCount(int methodCount) {
        // Negative counts are clamped to 0, so methodCount(-3) stores 0.
        this.methodCount = Math.max(methodCount, 0);
        return this;
    }

    /**
     * Unlike methodCount, the offset is stored as given, negatives included.
     */
    public Settings methodOffset(int offset) {
        this.methodOffset = offset;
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

    public int getMethodOffset() {
        return methodOffset;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public LogTool getLogTool() {
        // With no tool set, an AndroidLogTool is created once and kept, so later calls return that
        // same instance.
        if (logTool == null) {
            logTool = new AndroidLogTool();
        }
        return logTool;
    }
}
