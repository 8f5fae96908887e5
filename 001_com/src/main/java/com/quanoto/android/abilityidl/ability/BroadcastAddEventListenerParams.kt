/*
 * Parses the addEventListener argument map into typed fields, requiring eventName and defaulting
 * once to false.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class BroadcastAddEventListenerParams private constructor() : Serializable {
    @JvmField var bizId: String? = null
    @JvmField var eventName: String = ""
    @JvmField var once: Boolean = false
    @Throws(Throwable::class)
    constructor(data: Map<String, Any?>) : this() {
        bizId = MegaUtils.getStringValueOrDefault(data, "bizId", null)
        // When the lookup gives null, the constructor throws, and the wrapper turns that into a
        // paramsInvalid error.
        eventName = MegaUtils.getStringValueOrDefault(data, "eventName", null) ?: throw RuntimeException("eventName 参数必传！")
        // A null lookup result also falls back to false.
        once = MegaUtils.getBooleanValueOrDefault(data, "once", false) ?: false
    }

    companion object {
        @Throws(Throwable::class)
        @JvmStatic fun deserialize(params: Map<String, Any?>): BroadcastAddEventListenerParams {
            return BroadcastAddEventListenerParams(params)
        }
        /**
         * Builds an instance without a map and sets only eventName, so bizId stays null and once
         * stays false.
         */
        @JvmStatic fun createInstanceOrNull(eventName: String): BroadcastAddEventListenerParams {
            return BroadcastAddEventListenerParams().also {
                it.eventName = eventName
            }
        }
    }
}
