package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The position (milliseconds) to seek to.
 */
class AudioContextSeekParams private constructor() : Serializable {
    @JvmField var position: Int = 0

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        position = MegaUtils.getIntValueOrDefault(data, "position", null) ?: throw RuntimeException("position 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): AudioContextSeekParams = AudioContextSeekParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(position: Int): AudioContextSeekParams? {
            return AudioContextSeekParams().also {
                it.position = position
            }
        }
    }
}
