/*
 * Parses dispatchEvent arguments, requiring eventName while bizId and detail may be absent.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class BroadcastDispatchEventParams private constructor() : Serializable {
    @JvmField var bizId: String? = null
    @JvmField var eventName: String = ""
    @JvmField var detail: Map<String, Any?>? = null
    @Throws(Throwable::class)
    constructor(data: Map<String, Any?>) : this() {
        bizId = MegaUtils.getStringValueOrDefault(data, "bizId", null)
        // A null eventName throws here, so detail is never read for an invalid map.
        eventName = MegaUtils.getStringValueOrDefault(data, "eventName", null) ?: throw RuntimeException("eventName 参数必传！")
        // Unlike the string fields, detail gets no default argument and takes whatever the lookup
        // returns.
        detail = MegaUtils.getMapValueOrDefault(data, "detail")
    }

    companion object {
        @Throws(Throwable::class)
        @JvmStatic fun deserialize(params: Map<String, Any?>): BroadcastDispatchEventParams {
            return BroadcastDispatchEventParams(params)
        }
        /**
         * Builds an instance directly with only eventName set, so bizId and detail remain null.
         */
        @JvmStatic fun createInstanceOrNull(eventName: String): BroadcastDispatchEventParams {
            return BroadcastDispatchEventParams().also {
                it.eventName = eventName
            }
        }
    }
}
