/*
 * Reads the group name from a call's map; group is required, so the constructor throws when it is
 * missing and the wrapper turns that into a params-invalid error.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A config group.
 */
class OrangeGetGroupParams private constructor() : Serializable {
    @JvmField var group: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        group = MegaUtils.getStringValueOrDefault(data, "group", null) ?: throw RuntimeException("group 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): OrangeGetGroupParams = OrangeGetGroupParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(group: String): OrangeGetGroupParams? {
            // Always returns a new instance with the group set, so the nullable return is never
            // null here.
            return OrangeGetGroupParams().also {
                it.group = group
            }
        }
    }
}
