/*
 * Reads the permissions to request, a privacy id and a description from a call's map; all three
 * are optional, so a missing key leaves its field null rather than failing the parse.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Permissions to ask for, for a privacy scene, with the reason shown.
 */
class PermissionRequestParams private constructor() : Serializable {
    @JvmField var permissions: List<String>? = null
    @JvmField var privacyID: String? = null
    @JvmField var description: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Elements are stored in their string form, for example 3 becomes "3"; the null-checked
        // map call keeps the field null when no list is found.
        permissions = MegaUtils.getListValueOrDefault(data, "permissions")?.map { it.toString() }
        privacyID = MegaUtils.getStringValueOrDefault(data, "privacyID", null)
        description = MegaUtils.getStringValueOrDefault(data, "description", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): PermissionRequestParams = PermissionRequestParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(permissions: List<String>, privacyID: String, description: String): PermissionRequestParams? {
            // Always returns a new instance with all three fields set.
            return PermissionRequestParams().also {
                it.permissions = permissions
                it.privacyID = privacyID
                it.description = description
            }
        }
    }
}
