/*
 * Keeps or drops log entries by whether their tag fits a wildcard pattern.
 */
package com.quanoto.android.logkit.config

import com.quanoto.android.logkit.LogEntry

class TagFilter(
    private val pattern: String,
    private val mode: Mode = Mode.INCLUDE
) : LogFilter {

    // Wildcard pattern: "." is literal, "*" matches any sequence
    private val regex = Regex(pattern.replace(".", "\\.").replace("*", ".*"))

    override fun matches(entry: LogEntry): Boolean {
        // Regex.matches needs the whole tag to match: pattern "net.*" becomes net\..*, which
        // matches "net.http" but not "app.net.http".
        val tagMatches = regex.matches(entry.tag)
        return when (mode) {
            Mode.INCLUDE -> tagMatches
            Mode.EXCLUDE -> !tagMatches
        }
    }

    enum class Mode {
        INCLUDE,
        EXCLUDE
    }
}
