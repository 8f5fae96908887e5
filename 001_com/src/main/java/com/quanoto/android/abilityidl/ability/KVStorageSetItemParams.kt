/*
 * Holds what setItem stores: a required business id and key plus an optional value, read from a
 * call's parameter map or set directly through createInstanceOrNull.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A value to keep under a key of a business.
 */
class KVStorageSetItemParams private constructor() : Serializable {
    @JvmField var bizID: String = ""
    @JvmField var key: String = ""
    /**
     * Stays null when the map has no value, unlike bizID and key, whose absence throws.
     */
    @JvmField var value: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Required fields are checked in the order bizID, then key, so only the first missing one
        // is reported.
        bizID = MegaUtils.getStringValueOrDefault(data, "bizID", null) ?: throw RuntimeException("bizID 参数必传！")
        key = MegaUtils.getStringValueOrDefault(data, "key", null) ?: throw RuntimeException("key 参数必传！")
        value = MegaUtils.getStringValueOrDefault(data, "value", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): KVStorageSetItemParams = KVStorageSetItemParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(bizID: String, key: String, value: String): KVStorageSetItemParams? {
            // No checks are run here; the given strings are stored unchanged and the instance is
            // always returned.
            return KVStorageSetItemParams().also {
                it.bizID = bizID
                it.key = key
                it.value = value
            }
        }
    }
}
