package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The source the player prepares.
 */
class AudioContextPrepareParams private constructor() : Serializable {
    @JvmField var src: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        src = MegaUtils.getStringValueOrDefault(data, "src", null) ?: throw RuntimeException("src 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): AudioContextPrepareParams = AudioContextPrepareParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(src: String): AudioContextPrepareParams? {
            return AudioContextPrepareParams().also {
                it.src = src
            }
        }
    }
}
