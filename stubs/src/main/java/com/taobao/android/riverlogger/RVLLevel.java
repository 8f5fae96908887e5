/* Stand-in for the river logger (com.taobao.android.riverlogger.*): log records go to android.util.Log. See README. */
package com.taobao.android.riverlogger;

/**
 * Levels of river-logger records.
 */
public enum RVLLevel {
    Error,
    Warn,
    Info,
    Debug,
    Verbose
}
