package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A page to open: address, whether it replaces the current page, extra query and screen extras.
 */
class NavigatorOpenURLParams private constructor() : Serializable {
    @JvmField var url: String = ""
    @JvmField var replace: Boolean = false
    @JvmField var extQuery: Map<String, Any?>? = null
    @JvmField var nativeParams: Map<String, Any?>? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        url = MegaUtils.getStringValueOrDefault(data, "url", null) ?: throw RuntimeException("url 参数必传！")
        replace = MegaUtils.getBooleanValueOrDefault(data, "replace", null) ?: false
        extQuery = MegaUtils.getMapValueOrDefault(data, "extQuery")
        nativeParams = MegaUtils.getMapValueOrDefault(data, "nativeParams")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavigatorOpenURLParams = NavigatorOpenURLParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(url: String): NavigatorOpenURLParams? {
            return NavigatorOpenURLParams().also {
                it.url = url
            }
        }
    }
}
