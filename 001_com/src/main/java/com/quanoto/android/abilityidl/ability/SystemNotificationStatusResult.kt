package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * Whether the app may post notifications.
 */
class SystemNotificationStatusResult : IAbilityResult, Serializable {
    @JvmField var data: Any? = null
}
