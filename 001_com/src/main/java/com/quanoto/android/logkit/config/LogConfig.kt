/*
 * Declares the read-only settings a logging setup supplies, with the cache directory the only
 * nullable value.
 */
package com.quanoto.android.logkit.config

import com.quanoto.android.logkit.LogLevel

/**
 * 日志配置接口
 *
 * 实现类可以灵活定制日志行为
 */
interface LogConfig {
    val minLevel: LogLevel
    val enableLogcat: Boolean
    val filters: List<LogFilter>
    val enableCheckpoint: Boolean
    val cacheDir: String?
}
