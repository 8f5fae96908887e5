/*
 * Single-method handler that receives events of one AbilityEvent subtype, usable as a lambda.
 */
package com.quanoto.scaffold.event.kotlin

/**
 * 类型化事件处理器
 */
fun interface TypedEventHandler<T : AbilityEvent> {
    fun onEvent(event: T)
}
