package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The bar title image address.
 */
class NavBarTitleImage private constructor() : Serializable {
    @JvmField var url: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        url = MegaUtils.getStringValueOrDefault(data, "url", null) ?: throw RuntimeException("url 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavBarTitleImage = NavBarTitleImage(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(url: String): NavBarTitleImage? {
            return NavBarTitleImage().also {
                it.url = url
            }
        }
    }
}
