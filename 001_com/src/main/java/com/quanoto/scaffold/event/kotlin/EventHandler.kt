package com.quanoto.scaffold.event.kotlin

/**
 * 事件处理器 - SAM 接口，兼容 Java Lambda
 */
fun interface EventHandler {
    /**
     * Receives any AbilityEvent; TypedEventHandler gives a narrowed type instead.
     */
    fun onEvent(event: AbilityEvent)
}
