/*
 * Builds a typed page request from an untyped parameter map, with an address and a props map, and
 * the constructor checks neither key for presence.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A page to open and what it is given.
 */
class RouterPushPageParams private constructor() : Serializable {
    @JvmField var url: String? = null
    @JvmField var props: Map<String, Any?>? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // The third argument passes null as the default, so url stays nullable and a missing key
        // is not rejected here.
        url = MegaUtils.getStringValueOrDefault(data, "url", null)
        props = MegaUtils.getMapValueOrDefault(data, "props")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): RouterPushPageParams = RouterPushPageParams(data)
    }
}
