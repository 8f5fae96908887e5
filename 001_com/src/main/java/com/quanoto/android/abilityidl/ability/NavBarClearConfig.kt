package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The side (left or right) whose buttons are removed.
 */
class NavBarClearConfig private constructor() : Serializable {
    @JvmField var configSide: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        configSide = MegaUtils.getStringValueOrDefault(data, "configSide", null) ?: throw RuntimeException("configSide 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavBarClearConfig = NavBarClearConfig(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(configSide: String): NavBarClearConfig? {
            return NavBarClearConfig().also {
                it.configSide = configSide
            }
        }
    }
}
