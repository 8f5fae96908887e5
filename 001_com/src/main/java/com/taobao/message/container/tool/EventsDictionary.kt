/*
 * Keeps one process-wide map from event name to its description, in insertion order; putting a
 * known name replaces its tip.
 */
package com.taobao.message.container.tool

import java.util.LinkedHashMap

/**
 * 各种event的说明
 */
object EventsDictionary {
    private val dict = LinkedHashMap<String, String>()

    fun get(eventName: String) = dict[eventName]
    fun put(eventName: String, tip: String) {
        dict[eventName] = tip
    }

    fun putAll(batch: Map<String, String>) {
        dict.putAll(batch)
    }
}
