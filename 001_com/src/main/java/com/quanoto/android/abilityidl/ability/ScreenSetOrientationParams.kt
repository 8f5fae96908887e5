/*
 * Parses the orientation string for the setOrientation API.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The screen orientation (portrait or landscape).
 */
class ScreenSetOrientationParams private constructor() : Serializable {
    @JvmField var orientation: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Any string is accepted and a missing key is not rejected; nothing here limits the value
        // to portrait or landscape.
        orientation = MegaUtils.getStringValueOrDefault(data, "orientation", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): ScreenSetOrientationParams = ScreenSetOrientationParams(data)
    }
}
