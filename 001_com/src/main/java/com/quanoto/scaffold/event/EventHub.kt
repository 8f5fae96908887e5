package com.quanoto.scaffold.event

import com.quanoto.scaffold.event.java.EventCallback
import com.quanoto.scaffold.event.java.EventEmitter
import com.quanoto.scaffold.event.java.EventListener
import com.quanoto.scaffold.event.kotlin.AbilityEvent
import com.quanoto.scaffold.event.kotlin.Disposable
import com.quanoto.scaffold.event.kotlin.EventHandler
import com.quanoto.scaffold.event.kotlin.TypedEventHandler

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * 全局统一事件总线单例实例对象
 *
 * 需要事件通信的模块均通过 [EventHub] 发布和订阅事件。
 */
object EventHub {
    /**
     * This single instance backs both the Kotlin and Java entry points. getEmitter and getListener
     * hand out this same object rather than a wrapper.
     */
    private val instance = EventHubImpl()

    // ==========================================
    // 1. Kotlin Coroutines 协程领域模型支持
    // ==========================================

    /**
     * 暴露只读的 SharedFlow 事件流，供 Kotlin 协程领域进行订阅、变换或过滤。
     */
    val events: SharedFlow<AbilityEvent>
        get() = instance.events

    /**
     * 在 Kotlin 协程领域发布事件
     */
    @JvmStatic
    fun publish(eventName: String, detail: Map<String, Any> = emptyMap()) {
        instance.publish(eventName, detail)
    }

    /**
     * 在 Kotlin 协程领域发布强类型事件
     */
    @JvmStatic
    fun publish(event: AbilityEvent) {
        instance.publish(event)
    }

    /**
     * 在 Kotlin 协程领域订阅事件（返回 Disposable 以便执行 dispose 安全解绑）
     */
    @JvmStatic
    fun subscribe(eventName: String, handler: EventHandler): Disposable {
        return instance.subscribe(eventName, handler)
    }

    /**
     * 在 Kotlin 协程领域订阅强类型事件
     */
    @JvmStatic
    fun <T : AbilityEvent> subscribeTyped(handler: TypedEventHandler<T>): Disposable {
        return instance.subscribeTyped(handler)
    }

    /**
     * 返回事件名的 Kotlin 协程 Flow 流视图（仅发射携带的 detail 载荷）
     */
    @JvmStatic
    fun getFlow(eventName: String): Flow<Map<String, Any>> {
        // Each call builds a new view over the one shared stream, matching the event name exactly
        // and keeping only the detail map. Nothing is collected until a collector starts.
        return events.filter { it.name == eventName }.map { it.detail }
    }

    // ==========================================
    // 2. Java 互操作 API 支持
    // ==========================================

    /**
     * 获取 Java 领域标准 `EventEmitter` 接口（发布侧）
     */
    @JvmStatic
    fun getEmitter(): EventEmitter = instance

    /**
     * 获取 Java 领域标准 `EventListener` 接口（订阅侧）
     */
    @JvmStatic
    fun getListener(): EventListener = instance

    /**
     * 使用 Java 标准方式发射不带 detail 载荷的事件
     */
    @JvmStatic
    fun emit(eventName: String) {
        instance.emit(eventName)
    }

    /**
     * 使用 Java 标准方式发射带 detail 载荷的事件
     */
    @JvmStatic
    fun emit(eventName: String, detail: Map<String, Any>?) {
        // The detail map may be null here and is passed on unchanged to the implementation.
        instance.emit(eventName, detail)
    }

    /**
     * 使用 Java 标准方式添加事件监听者，返回 listenerId
     */
    @JvmStatic
    fun addListener(eventName: String, callback: EventCallback): String {
        return instance.addListener(eventName, callback)
    }

    /**
     * 使用 Java 标准方式添加一次性事件监听者，返回 listenerId
     */
    @JvmStatic
    fun addListenerOnce(eventName: String, callback: EventCallback): String {
        return instance.addListenerOnce(eventName, callback)
    }

    /**
     * 使用 Java 标准方式移除指定的事件监听者
     */
    @JvmStatic
    fun removeListener(eventName: String, listenerId: String?) {
        // A null listenerId is dropped here without calling the implementation, so Java callers
        // can pass an id they never got back from addListener without checking it first.
        if (listenerId != null) {
            instance.removeListener(eventName, listenerId)
        }
    }

    /**
     * 使用 Java 标准方式移除指定事件下所有监听者
     */
    @JvmStatic
    fun removeAllListeners(eventName: String) {
        instance.removeAllListeners(eventName)
    }
}
