package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The key of a network listener.
 */
class NetworkListenerInfo private constructor() : Serializable {
    @JvmField var key: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        key = MegaUtils.getStringValueOrDefault(data, "key", null) ?: throw RuntimeException("key 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): NetworkListenerInfo = NetworkListenerInfo(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(key: String): NetworkListenerInfo? {
            return NetworkListenerInfo().also {
                it.key = key
            }
        }
    }
}
