/*
 * Reads the manualBack call's map into two optional settings; neither key is required, so a
 * missing key never throws here.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Whether the page handles back itself, and the page it goes to then.
 */
class NavigatorManualBackParams private constructor() : Serializable {
    @JvmField var enable: Boolean = false
    @JvmField var url: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // A missing or null value falls back to false, so enable is never null.
        enable = MegaUtils.getBooleanValueOrDefault(data, "enable", null) ?: false
        url = MegaUtils.getStringValueOrDefault(data, "url", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavigatorManualBackParams = NavigatorManualBackParams(data)
    }
}
