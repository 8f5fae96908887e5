/*
 * Parses checkCalendarV2 arguments into a single required id.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class CalendarCheckParams private constructor() : Serializable {
    @JvmField var id: String = ""
    @Throws(Throwable::class)
    constructor(data: Map<String, Any?>) : this() {
        // A null lookup for id throws, and the wrapper reports this as paramsInvalid before the
        // implementation is called.
        id = MegaUtils.getStringValueOrDefault(data, "id", null) ?: throw RuntimeException("id 参数必传！")
    }

    companion object {
        @Throws(Throwable::class)
        @JvmStatic fun deserialize(params: Map<String, Any?>): CalendarCheckParams {
            return CalendarCheckParams(params)
        }
        /**
         * Builds an instance directly from the given id, skipping map parsing.
         */
        @JvmStatic fun createInstanceOrNull(id: String): CalendarCheckParams {
            return CalendarCheckParams().also {
                it.id = id
            }
        }
    }
}
