/*
 * Parses the single required uri for the Tel "call" API.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The number to call (tel: address).
 */
class TelCallParams private constructor() : Serializable {
    @JvmField var uri: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // A missing uri throws here; the Tel wrapper catches it and returns paramsInvalid with
        // this message.
        uri = MegaUtils.getStringValueOrDefault(data, "uri", null) ?: throw RuntimeException("uri 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): TelCallParams = TelCallParams(data)
    }
}
