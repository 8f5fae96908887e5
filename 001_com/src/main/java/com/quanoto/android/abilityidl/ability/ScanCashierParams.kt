/*
 * Parses the cashier-scan parameters: an optional boolean flag and an optional list of tab maps.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A cashier scan: whether it comes from the cashier and its tabs.
 */
class ScanCashierParams private constructor() : Serializable {
    @JvmField var isFromCashier: Boolean? = null
    @JvmField var tabInfoArray: List<Map<String, Any?>>? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        isFromCashier = MegaUtils.getBooleanValueOrDefault(data, "isFromCashier", null)
        // The as? cast checks only that an entry is a Map, not its key or value types, and
        // mapNotNull drops everything else; for example, [{a:1}, "x", null] becomes [{a:1}].
        tabInfoArray = MegaUtils.getListValueOrDefault(data, "tabInfoArray")?.mapNotNull { it as? Map<String, Any?> }
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): ScanCashierParams = ScanCashierParams(data)
    }
}
