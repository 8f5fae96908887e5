/*
 * Reads a group and a key from a call's map, both required; group is read first, so a map missing
 * both throws naming group, and the wrapper turns the throw into a params-invalid error.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A config key of a group.
 */
class OrangeGetParams private constructor() : Serializable {
    @JvmField var group: String = ""
    @JvmField var key: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        group = MegaUtils.getStringValueOrDefault(data, "group", null) ?: throw RuntimeException("group 参数必传！")
        key = MegaUtils.getStringValueOrDefault(data, "key", null) ?: throw RuntimeException("key 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): OrangeGetParams = OrangeGetParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(group: String, key: String): OrangeGetParams? {
            // Always returns a new instance with both fields set; the nullable return type is
            // never null here.
            return OrangeGetParams().also {
                it.group = group
                it.key = key
            }
        }
    }
}
