package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The badge counts after a change.
 */
class BadgeCommonResult : IAbilityResult, Serializable {
    @JvmField var unreadMsgCount: Int? = null
    @JvmField var cartCount: Int? = null
}
