package com.taobao.tao.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Whether logging is open and at which level; writes each line to {@code android.util.Log} and
 * keeps the last {@link #MAX_LINES} lines in memory ({@link #lines()}).
 */
public class TLogController {
    public static final int MAX_LINES = 500;

    private static final TLogController INSTANCE = new TLogController();

    private volatile boolean open = true;
    private volatile LogLevel level = LogLevel.V;
    private final LinkedList<String> lines = new LinkedList<String>();

    public static TLogController getInstance() {
        return INSTANCE;
    }

    public void openLog(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    public void setLogLevel(LogLevel level) {
        if (level != null) {
            this.level = level;
        }
    }

    public LogLevel getLogLevel() {
        return level;
    }

    /** Writes and keeps one line when logging is open and {@code lineLevel} reaches the level. */
    void log(LogLevel lineLevel, String module, String tag, String msg) {
        if (!open || lineLevel.ordinal() < level.ordinal()) {
            return;
        }
        String logTag = tag == null || tag.isEmpty() ? String.valueOf(module) : tag;
        String text = module == null || module.equals(logTag) ? String.valueOf(msg) : "[" + module + "] " + msg;
        switch (lineLevel) {
            case V:
                Log.v(logTag, text);
                break;
            case D:
                Log.d(logTag, text);
                break;
            case I:
                Log.i(logTag, text);
                break;
            case W:
                Log.w(logTag, text);
                break;
            default:
                Log.e(logTag, text);
                break;
        }
        synchronized (lines) {
            lines.add(lineLevel + "/" + logTag + ": " + text);
            if (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
    }

    /** The kept lines, oldest first, as "LEVEL/tag: message". */
    public List<String> lines() {
        synchronized (lines) {
            return new ArrayList<String>(lines);
        }
    }

    public void clearLines() {
        synchronized (lines) {
            lines.clear();
        }
    }
}
