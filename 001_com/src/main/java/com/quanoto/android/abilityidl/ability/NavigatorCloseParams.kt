package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Closing the current page.
 */
class NavigatorCloseParams private constructor() : Serializable {
    @JvmField var animated: Boolean? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        animated = MegaUtils.getBooleanValueOrDefault(data, "animated", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavigatorCloseParams = NavigatorCloseParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(): NavigatorCloseParams? {
            return NavigatorCloseParams().also {
            }
        }
    }
}
