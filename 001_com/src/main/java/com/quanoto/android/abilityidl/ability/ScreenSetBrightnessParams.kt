/*
 * Parses the brightness for setBrightness, and also serves as the payload of requestBrightness's
 * onData event.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The screen brightness (0 to 1).
 */
class ScreenSetBrightnessParams private constructor() : Serializable {
    @JvmField var brightness: Double? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Read as an optional Double with a null default; the stated range is not enforced here.
        brightness = MegaUtils.getDoubleValueOrDefault(data, "brightness", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): ScreenSetBrightnessParams = ScreenSetBrightnessParams(data)
    }
}
