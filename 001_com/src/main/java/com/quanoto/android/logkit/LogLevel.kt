/*
 * Pairs each log level with its android.util.Log priority and maps a raw priority back to a level.
 */
package com.quanoto.android.logkit

import android.util.Log

/**
 * 日志级别枚举
 *
 * @property priority 日志优先级，数值越大优先级越高
 */
enum class LogLevel(val priority: Int) {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    companion object {
        fun fromPriority(priority: Int): LogLevel {
            // Any unmatched priority, such as Log.ASSERT, falls back to INFO instead of failing.
            return values().find { it.priority == priority } ?: INFO
        }
    }
}
