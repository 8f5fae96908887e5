/*
 * Carries a log's module, point and key-value maps, and flattens them into one field map.
 */
package com.quanoto.android.logkit

/**
 * 结构化日志数据类型
 * 
 * 用于支持带参数的结构化日志输出
 */
data class StructuredLog(
    val module: String = "",
    val point: String = "",
    val params: Map<String, String> = emptyMap(),
    internal val extras: Map<String, String> = emptyMap(),
) {
    /**
     * 转换为 LogEntry 的字段格式
     */
    fun toFields(): Map<String, String> = buildMap {
        if (module.isNotEmpty()) put("module", module)
        if (point.isNotEmpty()) put("point", point)
        putAll(params)
        // Extras go in last, so an extras key overrides the same key from params.
        putAll(extras)
    }
    
    companion object {
        /**
         * 创建 Builder
         */
        @JvmStatic
        fun builder(): StructuredLogBuilder = StructuredLogBuilder()
    }
}
