package com.taobao.tao.log;

/** Levels of log lines, lowest first; {@link TLogController} keeps lines at its level and above. */
public enum LogLevel {
    V, D, I, W, E
}
