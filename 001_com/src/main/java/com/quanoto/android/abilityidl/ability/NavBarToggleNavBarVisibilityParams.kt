/*
 * Carries the optional animated flag that both show and hide use.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Whether showing or hiding the bar is animated.
 */
class NavBarToggleNavBarVisibilityParams private constructor() : Serializable {
    /**
     * Nullable, so an absent key stays null and is distinct from an explicit false. The wrapper
     * passes it on unchanged.
     */
    @JvmField var animated: Boolean? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        animated = MegaUtils.getBooleanValueOrDefault(data, "animated", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavBarToggleNavBarVisibilityParams = NavBarToggleNavBarVisibilityParams(data)
    }
}
