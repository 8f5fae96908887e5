package com.quanoto.android.logkit

/**
 * 日志条目
 */
data class LogEntry(
    val level: LogLevel,
    val tag: String,
    val message: String,
    val timestamp: Long = System.currentTimeMillis(),
    val throwable: Throwable? = null,
    val extraFields: Map<String, String> = emptyMap(),
    val structuredLog: StructuredLog? = null,
)
