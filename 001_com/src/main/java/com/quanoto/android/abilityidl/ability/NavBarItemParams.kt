/*
 * Reads a button's optional title and icon from a map. NavBarConfig calls this map constructor for
 * each map entry in its items list.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A bar button: its text or icon.
 */
class NavBarItemParams private constructor() : Serializable {
    @JvmField var title: String? = null
    @JvmField var icon: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Both fields may stay null, and nothing here requires either one to be set.
        title = MegaUtils.getStringValueOrDefault(data, "title", null)
        icon = MegaUtils.getStringValueOrDefault(data, "icon", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavBarItemParams = NavBarItemParams(data)
    }
}
