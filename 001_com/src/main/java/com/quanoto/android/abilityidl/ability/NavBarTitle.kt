/*
 * Carries the required title for setTitle, read from the map's title key or set directly through
 * createInstanceOrNull.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The bar title.
 */
class NavBarTitle private constructor() : Serializable {
    @JvmField var title: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // A missing title throws, and the NavBar wrapper returns that message as paramsInvalid.
        title = MegaUtils.getStringValueOrDefault(data, "title", null) ?: throw RuntimeException("title 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavBarTitle = NavBarTitle(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(title: String): NavBarTitle? {
            // Stores the title without the presence check and always returns the instance.
            return NavBarTitle().also {
                it.title = title
            }
        }
    }
}
