/*
 * Holds the business id and key that getItem and removeItem need, built either from a call's
 * parameter map, which must supply both, or directly through createInstanceOrNull.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A key of a business.
 */
class KVStorageItemParams private constructor() : Serializable {
    @JvmField var bizID: String = ""
    @JvmField var key: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // bizID is checked before key, so a map lacking both reports the bizID message. The thrown
        // RuntimeException is what the wrapper turns into paramsInvalid.
        bizID = MegaUtils.getStringValueOrDefault(data, "bizID", null) ?: throw RuntimeException("bizID 参数必传！")
        key = MegaUtils.getStringValueOrDefault(data, "key", null) ?: throw RuntimeException("key 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): KVStorageItemParams = KVStorageItemParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(bizID: String, key: String): KVStorageItemParams? {
            // Skips the map checks, so the values are stored as given and an instance is always
            // returned.
            return KVStorageItemParams().also {
                it.bizID = bizID
                it.key = key
            }
        }
    }
}
