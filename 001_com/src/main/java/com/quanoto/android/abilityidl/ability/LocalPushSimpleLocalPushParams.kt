/*
 * Reads only the optional identifier from a call's parameter map. There is no required field and
 * no direct builder, so the map constructor or deserialize is the only way to get an instance.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The id of a local notification.
 */
class LocalPushSimpleLocalPushParams private constructor() : Serializable {
    @JvmField var identifier: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Null when the map has no identifier key.
        identifier = MegaUtils.getStringValueOrDefault(data, "identifier", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): LocalPushSimpleLocalPushParams = LocalPushSimpleLocalPushParams(data)
    }
}
