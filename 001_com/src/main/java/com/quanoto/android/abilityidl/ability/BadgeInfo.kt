package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The badge counts: unread messages and cart items.
 */
class BadgeInfo private constructor() : Serializable {
    @JvmField var unreadMsgCount: Int? = null
    @JvmField var cartCount: Int? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        unreadMsgCount = MegaUtils.getIntValueOrDefault(data, "unreadMsgCount", null)
        cartCount = MegaUtils.getIntValueOrDefault(data, "cartCount", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): BadgeInfo = BadgeInfo(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(): BadgeInfo? {
            return BadgeInfo().also {
            }
        }
    }
}
