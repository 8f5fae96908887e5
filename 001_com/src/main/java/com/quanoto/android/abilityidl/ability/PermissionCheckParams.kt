/*
 * Reads an optional permission list and privacy id from a call's map; no key is required, so
 * nothing here throws for a missing key.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Permissions to check, for a privacy scene.
 */
class PermissionCheckParams private constructor() : Serializable {
    @JvmField var permissions: List<String>? = null
    @JvmField var privacyID: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Each element is turned into its string form, so a number 3 in the list becomes "3"; when
        // the helper yields no list the field stays null.
        permissions = MegaUtils.getListValueOrDefault(data, "permissions")?.map { it.toString() }
        privacyID = MegaUtils.getStringValueOrDefault(data, "privacyID", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): PermissionCheckParams = PermissionCheckParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(permissions: List<String>, privacyID: String): PermissionCheckParams? {
            // Always returns a new instance; the nullable return is never null here.
            return PermissionCheckParams().also {
                it.permissions = permissions
                it.privacyID = privacyID
            }
        }
    }
}
