/*
 * Reads the permissions to request, a business name and a message from a call's map; none of them
 * is required, so a missing key leaves its field null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Permissions to ask for, for a business, with a message.
 */
class PermissionRequestPerParams private constructor() : Serializable {
    @JvmField var permissions: List<String>? = null
    @JvmField var bizName: String? = null
    @JvmField var message: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Each element is kept in its string form, so a number 3 becomes "3".
        permissions = MegaUtils.getListValueOrDefault(data, "permissions")?.map { it.toString() }
        bizName = MegaUtils.getStringValueOrDefault(data, "bizName", null)
        message = MegaUtils.getStringValueOrDefault(data, "message", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): PermissionRequestPerParams = PermissionRequestPerParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(permissions: List<String>, bizName: String): PermissionRequestPerParams? {
            // Sets only permissions and bizName; message keeps its null default, and the instance
            // is always returned.
            return PermissionRequestPerParams().also {
                it.permissions = permissions
                it.bizName = bizName
            }
        }
    }
}
