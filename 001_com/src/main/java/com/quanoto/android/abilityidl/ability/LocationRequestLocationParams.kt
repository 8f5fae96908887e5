package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A location request: the reason shown to the user.
 */
class LocationRequestLocationParams private constructor() : Serializable {
    @JvmField var message: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        message = MegaUtils.getStringValueOrDefault(data, "message", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): LocationRequestLocationParams = LocationRequestLocationParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(message: String): LocationRequestLocationParams? {
            return LocationRequestLocationParams().also {
                it.message = message
            }
        }
    }
}
