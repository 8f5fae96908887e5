/*
 * Writes accepted entries to Android logcat, mapping each level to the matching Log call. The tag
 * may carry a prefix, and extra fields are appended to the message text.
 */
package com.quanoto.android.logkit.provider

import android.util.Log
import com.quanoto.android.logkit.LogEntry
import com.quanoto.android.logkit.LogLevel

class LogcatProvider : FilterableLogProvider() {

    private var tagPrefix: String = ""
    private var initialized: Boolean = false

    fun setTagPrefix(prefix: String) {
        tagPrefix = prefix
    }

    override fun init() {
        initialized = true
    }

    override fun log(entry: LogEntry) {
        if (!shouldLog(entry)) return

        // E.g. prefix "App" and tag "Net" give "App-Net"; an empty prefix keeps the entry tag
        // unchanged.
        val tag = if (tagPrefix.isNotEmpty()) {
            "${tagPrefix}-${entry.tag}"
        } else {
            entry.tag
        }

        val message = buildMessage(entry)

        // Any exception from the Log call is swallowed, so logging never throws to the caller.
        try {
            when (entry.level) {
                LogLevel.VERBOSE -> Log.v(tag, message, entry.throwable)
                LogLevel.DEBUG -> Log.d(tag, message, entry.throwable)
                LogLevel.INFO -> Log.i(tag, message, entry.throwable)
                LogLevel.WARN -> Log.w(tag, message, entry.throwable)
                LogLevel.ERROR -> Log.e(tag, message, entry.throwable)
            }
        } catch (e: Exception) {
            // Log 调用失败，忽略
        }
    }

    /**
     * E.g. message "hi" with fields a=1 and b=2 yields "hi | a=1 b=2"; trim drops the space left
     * after the last field.
     */
    private fun buildMessage(entry: LogEntry): String {
        return buildString {
            append(entry.message)
            if (entry.extraFields.isNotEmpty()) {
                append(" | ")
                entry.extraFields.forEach { (key, value) ->
                    append("$key=$value ")
                }
            }
        }.trim()
    }

    override fun flush() {}

    /**
     * Only clears the flag; log does not check it, so later calls still write to logcat.
     */
    override fun close() {
        initialized = false
    }

    override fun isInitialized(): Boolean = initialized
}
