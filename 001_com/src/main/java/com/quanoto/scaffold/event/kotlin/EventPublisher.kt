/*
 * Sends ability events, either as an object or as a name with an optional detail map.
 */
package com.quanoto.scaffold.event.kotlin

/**
 * 发布器接口 - 能力层专用
 */
interface EventPublisher {
    fun publish(event: AbilityEvent)
    /**
     * Leaving out detail sends an empty map.
     */
    fun publish(name: String, detail: Map<String, Any> = emptyMap())
}
