/*
 * A single predicate that decides whether a LogEntry matches.
 */
package com.quanoto.android.logkit.config

import com.quanoto.android.logkit.LogEntry

/**
 * 日志过滤器接口
 */
interface LogFilter {
    fun matches(entry: LogEntry): Boolean
}
