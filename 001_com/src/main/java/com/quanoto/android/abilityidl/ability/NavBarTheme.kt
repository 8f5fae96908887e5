package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The bar theme (light or dark).
 */
class NavBarTheme private constructor() : Serializable {
    @JvmField var theme: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        theme = MegaUtils.getStringValueOrDefault(data, "theme", null) ?: throw RuntimeException("theme 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavBarTheme = NavBarTheme(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(theme: String): NavBarTheme? {
            return NavBarTheme().also {
                it.theme = theme
            }
        }
    }
}
