/*
 * Sealed base for ability-layer events, each with a name and a detail map. Custom carries both
 * values as given.
 */
package com.quanoto.scaffold.event.kotlin

/**
 * 能力层事件基类
 */
sealed class AbilityEvent {
    abstract val name: String
    abstract val detail: Map<String, Any>

    /**
     * 自定义能力事件
     */
    data class Custom(
        override val name: String,
        override val detail: Map<String, Any>
    ) : AbilityEvent()
}
