/*
 * Parses removeEventListener arguments; only eventName is required, while bizId and listenerId are
 * optional.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class BroadcastRemoveEventParams private constructor() : Serializable {
    @JvmField var listenerId: String? = null
    @JvmField var bizId: String? = null
    @JvmField var eventName: String = ""
    @Throws(Throwable::class)
    constructor(data: Map<String, Any?>) : this() {
        bizId = MegaUtils.getStringValueOrDefault(data, "bizId", null)
        // Because eventName is checked before listenerId is read, a map lacking both fails with
        // the eventName message.
        eventName = MegaUtils.getStringValueOrDefault(data, "eventName", null) ?: throw RuntimeException("eventName 参数必传！")
        listenerId = MegaUtils.getStringValueOrDefault(data, "listenerId", null)
    }

    companion object {
        @Throws(Throwable::class)
        @JvmStatic fun deserialize(params: Map<String, Any?>): BroadcastRemoveEventParams {
            return BroadcastRemoveEventParams(params)
        }
        /**
         * Builds an instance directly with eventName only, so listenerId and bizId stay null.
         */
        @JvmStatic fun createInstanceOrNull(eventName: String): BroadcastRemoveEventParams {
            return BroadcastRemoveEventParams().also {
                it.eventName = eventName
            }
        }
    }
}
