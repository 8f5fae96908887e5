package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Whether pull-to-refresh is on.
 */
class H5ContainerEnableParams private constructor() : Serializable {
    /** null when the page gives no enable flag. */
    @JvmField var enable: Boolean? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        enable = MegaUtils.getBooleanValueOrDefault(data, "enable", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): H5ContainerEnableParams = H5ContainerEnableParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(): H5ContainerEnableParams? {
            return H5ContainerEnableParams().also {
            }
        }
    }
}
