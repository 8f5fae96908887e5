package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A badge count to set.
 */
class BadgeCountParams private constructor() : Serializable {
    @JvmField var count: Int? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        count = MegaUtils.getIntValueOrDefault(data, "count", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): BadgeCountParams = BadgeCountParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(): BadgeCountParams? {
            return BadgeCountParams().also {
            }
        }
    }
}
