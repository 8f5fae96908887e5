package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Whether showing or hiding the bar is animated.
 */
class NavBarToggleNavBarVisibilityParams private constructor() : Serializable {
    @JvmField var animated: Boolean? = null

    @Suppress("UNCHECKED_CAST")
    @Throws(Throwable::class)
    constructor(data: Map<String, Any?>) : this() {
        animated = MegaUtils.getBooleanValueOrDefault(data, "animated", null)
    }

    companion object {
        @Throws(Throwable::class)
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavBarToggleNavBarVisibilityParams = NavBarToggleNavBarVisibilityParams(data)
    }
}
