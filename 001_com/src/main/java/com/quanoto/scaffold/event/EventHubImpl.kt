/*
 * Routes events from Kotlin and Java callers through one hub: every publish or emit goes into a
 * shared flow for Kotlin subscribers and is then handed synchronously to Java callbacks registered
 * under the event's name. Kotlin subscriptions are coroutines collecting that flow on the main
 * dispatcher, and each returns a Disposable that cancels its job. Java listeners are kept per
 * event name with random string ids. Lists left empty after a removal or a one-shot delivery are
 * dropped from the map.
 */
package com.quanoto.scaffold.event

import com.quanoto.scaffold.event.java.EventCallback
import com.quanoto.scaffold.event.java.EventEmitter
import com.quanoto.scaffold.event.java.EventListener
import com.quanoto.scaffold.event.kotlin.AbilityEvent
import com.quanoto.scaffold.event.kotlin.Disposable
import com.quanoto.scaffold.event.kotlin.EventHandler
import com.quanoto.scaffold.event.kotlin.EventPublisher
import com.quanoto.scaffold.event.kotlin.EventSubscriber
import com.quanoto.scaffold.event.kotlin.TypedEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class EventHubImpl : EventEmitter, EventListener, EventPublisher, EventSubscriber {

    // ── 1. Kotlin Flow（Kotlin 内部双向订阅）──

    private val _events = MutableSharedFlow<AbilityEvent>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val events: SharedFlow<AbilityEvent> get() = _events

    /**
     * Kotlin collectors are resumed through the flow, while Java callbacks run right here on the
     * publishing thread before this returns.
     */
    override fun publish(event: AbilityEvent) {
        _events.tryEmit(event)
        notifyJavaListeners(event)
    }

    override fun publish(name: String, detail: Map<String, Any>) {
        publish(AbilityEvent.Custom(name, detail))
    }

    /**
     * The handler sees only events whose name equals eventName. isDisposed turns true once the job
     * is cancelled or has finished.
     */
    override fun subscribe(eventName: String, handler: EventHandler): Disposable {
        val job = scope.launch {
            events
                .filter { it.name == eventName }
                .collect { handler.onEvent(it) }
        }
        return object : Disposable {
            override fun dispose() {
                job.cancel()
            }

            override val isDisposed: Boolean get() = !job.isActive
        }
    }

    /**
     * Every event in the flow is passed to the handler. A ClassCastException thrown during that
     * call is swallowed, so the collection keeps running.
     */
    override fun <T : AbilityEvent> subscribeTyped(handler: TypedEventHandler<T>): Disposable {
        val job = scope.launch {
            events.collect { event ->
                try {
                    @Suppress("UNCHECKED_CAST")
                    handler.onEvent(event as T)
                } catch (_: ClassCastException) {
                    // 忽略不匹配的事件类型
                }
            }
        }
        return object : Disposable {
            override fun dispose() {
                job.cancel()
            }

            override val isDisposed: Boolean get() = !job.isActive
        }
    }

    // ── 2. Java EventEmitter（Java 跨语言桥接）──

    private data class JavaListenerInfo(
        val listenerId: String,
        val callback: EventCallback,
        val once: Boolean
    )

    /**
     * Each name maps to a CopyOnWriteArrayList, so iterating it gives a snapshot that removals
     * during delivery do not disturb.
     */
    private val javaListeners = ConcurrentHashMap<String, MutableList<JavaListenerInfo>>()
    /**
     * SupervisorJob keeps one failing collector from cancelling the other subscriptions.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun emit(eventName: String, detail: Map<String, Any>?) {
        publish(eventName, detail ?: emptyMap())
    }

    override fun emit(eventName: String) {
        publish(eventName, emptyMap())
    }

    override fun addListener(eventName: String, callback: EventCallback): String {
        return doAddListener(eventName, callback, once = false)
    }

    override fun addListenerOnce(eventName: String, callback: EventCallback): String {
        return doAddListener(eventName, callback, once = true)
    }

    private fun doAddListener(
        eventName: String,
        callback: EventCallback,
        once: Boolean
    ): String {
        val id = UUID.randomUUID().toString()
        val info = JavaListenerInfo(id, callback, once)
        // compute creates the list and adds to it atomically, so concurrent first registrations
        // for the same name share one list.
        javaListeners.compute(eventName) { _, list ->
            (list ?: CopyOnWriteArrayList()).apply { add(info) }
        }
        return id
    }

    override fun removeListener(eventName: String, listenerId: String?) {
        val list = javaListeners[eventName] ?: return
        // A null id clears every listener for the name.
        if (listenerId != null) {
            list.removeAll { it.listenerId == listenerId }
        } else {
            list.clear()
        }
        // The list is dropped only if it is still empty at this moment, so a listener added
        // concurrently is not lost.
        javaListeners.computeIfPresent(eventName) { _, l -> if (l.isEmpty()) null else l }
    }

    override fun removeAllListeners(eventName: String) {
        javaListeners.remove(eventName)
    }

    /**
     * 通知 Java 监听器（在 publish 内部调用）
     */
    private fun notifyJavaListeners(event: AbilityEvent) {
        val list = javaListeners[event.name] ?: return
        // Example: a one-shot listener and a regular listener on "x" both receive "x". The
        // one-shot listener is then removed, and the list of one stays in the map. Each callback
        // gets its own copy of the detail map.
        for (info in list) {
            info.callback.onEvent(event.name, detailToJavaMap(event))
            if (info.once) {
                list.remove(info)
            }
        }
        javaListeners.computeIfPresent(event.name) { _, l -> if (l.isEmpty()) null else l }
    }

    /** A copy of the event's detail that the Java listener may keep or change. */
    private fun detailToJavaMap(event: AbilityEvent): MutableMap<String, Any> = HashMap(event.detail)
}
