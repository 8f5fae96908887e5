/*
 * Base for providers that drop entries below a minimum level or rejected by any registered
 * predicate; subclasses call shouldLog before emitting.
 */
package com.quanoto.android.logkit.provider

import com.quanoto.android.logkit.LogEntry
import com.quanoto.android.logkit.LogLevel

abstract class FilterableLogProvider : LogProvider {

    private var _minLevel: LogLevel = LogLevel.DEBUG

    protected val minLevel: LogLevel
        get() = _minLevel

    protected val filters = mutableListOf<(LogEntry) -> Boolean>()

    fun setMinLevel(level: LogLevel) {
        _minLevel = level
    }

    fun addFilter(filter: (LogEntry) -> Boolean) {
        filters.add(filter)
    }

    fun clearFilters() {
        filters.clear()
    }

    /**
     * With no filters, all() returns true, so only the level decides; e.g. minLevel WARN drops an
     * INFO entry before any filter runs.
     */
    protected fun shouldLog(entry: LogEntry): Boolean {
        if (entry.level.priority < _minLevel.priority) {
            return false
        }
        return filters.all { it(entry) }
    }
}
