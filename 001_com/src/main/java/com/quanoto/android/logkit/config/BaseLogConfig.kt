package com.quanoto.android.logkit.config

import com.quanoto.android.logkit.LogLevel

/**
 * 基础配置实现
 * 
 * 便于快速创建配置而不需要实现接口
 */
data class BaseLogConfig(
    override val minLevel: LogLevel = LogLevel.DEBUG,
    override val enableLogcat: Boolean = true,
    override val filters: List<LogFilter> = emptyList(),
    override val enableCheckpoint: Boolean = true,
    override val cacheDir: String? = null
) : LogConfig
