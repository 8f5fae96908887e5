/*
 * Parses the optional toast text for both toast APIs; the content field stays nullable, so the
 * implementation may receive null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The toast text.
 */
class ToastShowParams private constructor() : Serializable {
    @JvmField var content: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        content = MegaUtils.getStringValueOrDefault(data, "content", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): ToastShowParams = ToastShowParams(data)
    }
}
