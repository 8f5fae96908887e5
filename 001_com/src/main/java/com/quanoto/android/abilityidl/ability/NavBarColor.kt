/*
 * Carries the required colour string for setTitleColor and setBgColor, taken from the map's color
 * key or set directly.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A colour (#rrggbb).
 */
class NavBarColor private constructor() : Serializable {
    @JvmField var color: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Only the key's presence is checked; the text is stored without testing it against the
        // #rrggbb form.
        color = MegaUtils.getStringValueOrDefault(data, "color", null) ?: throw RuntimeException("color 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavBarColor = NavBarColor(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(color: String): NavBarColor? {
            // Bypasses the presence check and always returns the new instance.
            return NavBarColor().also {
                it.color = color
            }
        }
    }
}
