/*
 * Reads a local notification's fields from a call's parameter map. No field is checked for
 * presence, so each one stays null when its key is absent, and there is no direct builder besides
 * deserialize.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A local notification: id, fire time (yyyy-MM-dd HH:mm:ss), title, text and its data.
 */
class LocalPushParams private constructor() : Serializable {
    @JvmField var identifier: String? = null
    @JvmField var fireDate: String? = null
    @JvmField var title: String? = null
    @JvmField var body: String? = null
    /**
     * Filled through getMapValueOrDefault, so nested data stays an untyped map rather than a typed
     * class.
     */
    @JvmField var userInfo: Map<String, Any?>? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        identifier = MegaUtils.getStringValueOrDefault(data, "identifier", null)
        // Kept as text; the date format is not parsed here.
        fireDate = MegaUtils.getStringValueOrDefault(data, "fireDate", null)
        title = MegaUtils.getStringValueOrDefault(data, "title", null)
        body = MegaUtils.getStringValueOrDefault(data, "body", null)
        userInfo = MegaUtils.getMapValueOrDefault(data, "userInfo")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): LocalPushParams = LocalPushParams(data)
    }
}
