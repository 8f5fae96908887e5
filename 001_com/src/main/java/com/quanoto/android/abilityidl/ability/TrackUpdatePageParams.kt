/*
 * Typed parameters for updatePageProperties. The single field starts null and takes whatever
 * getMapValueOrDefault returns for the "properties" key.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Properties of the current page.
 */
class TrackUpdatePageParams private constructor() : Serializable {
    @JvmField var properties: Map<String, Any?>? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        properties = MegaUtils.getMapValueOrDefault(data, "properties")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): TrackUpdatePageParams = TrackUpdatePageParams(data)
    }
}
