/*
 * Maps each event name to a thread-safe listener list in one shared singleton, and calls the
 * listeners for a name in registration order when fireEvent is invoked with that name.
 */
package com.taobao.themis.kernel.ability

import com.alibaba.fastjson.JSON

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.JvmStatic

/**
 * 按事件名管理事件监听，并把fireEvent向上暴露
 */
object TMSMegaEventManager {

    private val eventListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<EventListener>>()

    @JvmStatic
    fun registerEventListener(eventName: String, listener: EventListener) {
        var listeners = eventListeners[eventName]
        if (listeners == null) {
            listeners = CopyOnWriteArrayList()
            // putIfAbsent settles a race between threads registering the same name: the list that
            // got there first is kept, so no listener is lost.
            val oldListeners = eventListeners.putIfAbsent(eventName, listeners)
            if (oldListeners != null) {
                listeners = oldListeners
            }
        }
        // Duplicates are not checked, so a listener added twice runs twice per event until it is
        // removed twice.
        listeners.add(listener)
    }

    @JvmStatic
    fun unregisterEventListener(eventName: String, listener: EventListener) {
        eventListeners[eventName]?.remove(listener)
    }

    @JvmStatic
    fun unregisterEventAllListener(eventName: String) {
        eventListeners.remove(eventName)
    }

    @JvmStatic
    fun fireEvent(eventName: String, params: JSON?) {
        val listeners = eventListeners[eventName]
        if (listeners != null) {
            // The loop walks a snapshot, so listeners added or removed during dispatch don't
            // affect it.
            for (listener in listeners) {
                listener.onEvent(eventName, params)
            }
        }
    }

    @JvmStatic
    fun destroy() {
        eventListeners.clear()
    }

    interface EventListener {

        fun onEvent(event: String, params: JSON?)

    }

}
