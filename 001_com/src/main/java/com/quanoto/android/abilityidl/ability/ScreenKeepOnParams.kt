package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Whether the screen stays on.
 */
class ScreenKeepOnParams private constructor() : Serializable {
    @JvmField var on: Boolean = false

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        on = MegaUtils.getBooleanValueOrDefault(data, "on", null) ?: throw RuntimeException("on 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): ScreenKeepOnParams = ScreenKeepOnParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(on: Boolean): ScreenKeepOnParams? {
            return ScreenKeepOnParams().also {
                it.on = on
            }
        }
    }
}
