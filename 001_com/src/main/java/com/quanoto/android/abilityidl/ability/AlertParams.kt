package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * An alert: title, text and the texts of its up to three buttons.
 */
class AlertParams private constructor() : Serializable {
    @JvmField var title: String? = null
    @JvmField var content: String? = null
    @JvmField var confirmButtonText: String? = null
    @JvmField var cancelButtonText: String? = null
    @JvmField var otherButtonText: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        title = MegaUtils.getStringValueOrDefault(data, "title", null)
        content = MegaUtils.getStringValueOrDefault(data, "content", null)
        confirmButtonText = MegaUtils.getStringValueOrDefault(data, "confirmButtonText", null)
        cancelButtonText = MegaUtils.getStringValueOrDefault(data, "cancelButtonText", null)
        otherButtonText = MegaUtils.getStringValueOrDefault(data, "otherButtonText", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): AlertParams = AlertParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(): AlertParams? {
            return AlertParams().also {
            }
        }
    }
}
