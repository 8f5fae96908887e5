/*
 * Holds a required yes/no player setting. The map constructor throws a RuntimeException when value
 * reads as null, and AudioContextAbilityWrapper turns that into a paramsInvalid error.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A yes/no player setting.
 */
class AudioContextBoolProperty private constructor() : Serializable {
    /**
     * Starts as false, but the map constructor either overwrites it or throws, so false never
     * means the key was missing.
     */
    @JvmField var value: Boolean = false

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        value = MegaUtils.getBooleanValueOrDefault(data, "value", null) ?: throw RuntimeException("value 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): AudioContextBoolProperty = AudioContextBoolProperty(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(value: Boolean): AudioContextBoolProperty? {
            return AudioContextBoolProperty().also {
                it.value = value
            }
        }
    }
}
