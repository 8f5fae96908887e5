/*
 * Collects module, point, params and extras through chained setters, then copies them into a new
 * StructuredLog on build.
 */
package com.quanoto.android.logkit

/**
 * 结构化日志 Builder (Java 友好)
 * 
 * 用法:
 * ```java
 * StructuredLog log = StructuredLog.builder()
 *     .module("push")
 *     .point("PUSH_RECEIVE")
 *     .param("msg_id", "xxx")
 *     .param("source", "xiaomi")
 *     .build();
 * ```
 */
class StructuredLogBuilder {
    private var module: String = ""
    private var point: String = ""
    private val params = mutableMapOf<String, String>()
    private val extras = mutableMapOf<String, String>()
    
    fun module(module: String) = apply { this.module = module }
    fun point(point: String) = apply { this.point = point }
    /**
     * Map writes and build all lock on the builder itself; the module and point setters take no
     * lock.
     */
    fun param(key: String, value: String) = apply { 
        synchronized(this) { this.params[key] = value }
    }
    fun params(params: Map<String, String>) = apply { 
        synchronized(this) { this.params.putAll(params) }
    }
    fun extra(key: String, value: String) = apply { 
        synchronized(this) { this.extras[key] = value }
    }
    fun extras(extras: Map<String, String>) = apply { 
        synchronized(this) { this.extras.putAll(extras) }
    }
    
    /**
     * toMap copies the maps, so later setter calls on this builder leave an already built
     * StructuredLog unchanged; a key set twice keeps its last value.
     */
    fun build(): StructuredLog = synchronized(this) {
        StructuredLog(
            module = module,
            point = point,
            params = params.toMap(),
            extras = extras.toMap(),
        )
    }
}
