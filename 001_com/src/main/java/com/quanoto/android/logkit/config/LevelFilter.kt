/*
 * Passes entries whose level priority is at least the configured minimum, so an equal level
 * passes.
 */
package com.quanoto.android.logkit.config

import com.quanoto.android.logkit.LogEntry
import com.quanoto.android.logkit.LogLevel

/**
 * 级别过滤器 - 只允许不低于指定级别的日志通过
 */
class LevelFilter(private val minLevel: LogLevel) : LogFilter {
    override fun matches(entry: LogEntry): Boolean {
        return entry.level.priority >= minLevel.priority
    }
}
