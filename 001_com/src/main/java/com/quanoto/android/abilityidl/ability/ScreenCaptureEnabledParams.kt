/*
 * Parses the optional enabled flag for setCaptureEnabled.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Whether screenshots are allowed.
 */
class ScreenCaptureEnabledParams private constructor() : Serializable {
    @JvmField var enabled: Boolean? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // There is no presence check: a missing key passes the null default through, so the
        // implementation may get null instead of true or false.
        enabled = MegaUtils.getBooleanValueOrDefault(data, "enabled", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): ScreenCaptureEnabledParams = ScreenCaptureEnabledParams(data)
    }
}
