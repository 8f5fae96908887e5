/*
 * Registers handlers by event name or by event type, and each registration returns a Disposable.
 */
package com.quanoto.scaffold.event.kotlin

/**
 * 订阅器接口
 */
interface EventSubscriber {
    fun subscribe(eventName: String, handler: EventHandler): Disposable
    fun <T : AbilityEvent> subscribeTyped(handler: TypedEventHandler<T>): Disposable
}
