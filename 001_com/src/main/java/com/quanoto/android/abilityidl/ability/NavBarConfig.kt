/*
 * Holds the side and the button list for configNavigatorItems. The map constructor requires
 * configSide and accepts items as a list of ready NavBarItemParams, maps, or both.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The buttons of one side of the bar.
 */
class NavBarConfig private constructor() : Serializable {
    @JvmField var configSide: String = ""
    @JvmField var items: MutableList<NavBarItemParams> = ArrayList()

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        configSide = MegaUtils.getStringValueOrDefault(data, "configSide", null) ?: throw RuntimeException("configSide 参数必传！")
        // A missing items list gives an empty one. Each element is kept if it is already a
        // NavBarItemParams, converted if it is a map, and dropped otherwise. Example: [{title:
        // "A"}, 5] yields one item titled A.
        items = (MegaUtils.getListValueOrDefault(data, "items") ?: emptyList()).mapNotNull { item ->
            item as? NavBarItemParams ?: (item as? Map<String, Any?>)?.let { NavBarItemParams(it) }
        }.toMutableList()
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NavBarConfig = NavBarConfig(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(configSide: String, items: List<NavBarItemParams>): NavBarConfig? {
            return NavBarConfig().also {
                it.configSide = configSide
                // toMutableList makes a new list, so later changes to the caller's list do not
                // reach this instance.
                it.items = items.toMutableList()
            }
        }
    }
}
