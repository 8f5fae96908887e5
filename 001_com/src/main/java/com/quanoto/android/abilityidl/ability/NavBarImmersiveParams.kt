package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Whether the page draws under the bar.
 */
class NavBarImmersiveParams private constructor() : Serializable {
    @JvmField var immersive: Boolean = false

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        immersive = MegaUtils.getBooleanValueOrDefault(data, "immersive", null) ?: throw RuntimeException("immersive 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavBarImmersiveParams = NavBarImmersiveParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(immersive: Boolean): NavBarImmersiveParams? {
            return NavBarImmersiveParams().also {
                it.immersive = immersive
            }
        }
    }
}
