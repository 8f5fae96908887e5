/*
 * Holds one required Double read from a parameter map under the key "value". The map constructor
 * and deserialize refuse input without that key, while createInstanceOrNull builds an instance
 * directly from a number.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A numeric player setting.
 */
class AudioContextDoubleProperty private constructor() : Serializable {
    @JvmField var value: Double = 0.0

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // A lookup that gives null throws a RuntimeException naming the key, so the map path never
        // yields an instance left at the 0.0 default.
        value = MegaUtils.getDoubleValueOrDefault(data, "value", null) ?: throw RuntimeException("value 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): AudioContextDoubleProperty = AudioContextDoubleProperty(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(value: Double): AudioContextDoubleProperty? {
            return AudioContextDoubleProperty().also {
                it.value = value
            }
        }
    }
}
