/*
 * Reads a list of vibration rules from a parameter map into a mutable list.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A vibration pattern.
 */
class HapticsEngineVibrateParams private constructor() : Serializable {
    @JvmField var rules: MutableList<HapticsEngineVibrateRule> = ArrayList()

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Elements already of the rule type are kept, maps become rules, and anything else,
        // including null, is dropped; a missing list gives an empty one.
        rules = (MegaUtils.getListValueOrDefault(data, "rules") ?: emptyList()).mapNotNull { item ->
            item as? HapticsEngineVibrateRule ?: (item as? Map<String, Any?>)?.let { HapticsEngineVibrateRule(it) }
        }.toMutableList()
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): HapticsEngineVibrateParams = HapticsEngineVibrateParams(data)
    }
}
