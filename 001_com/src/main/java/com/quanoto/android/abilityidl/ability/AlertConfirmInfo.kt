package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * Which button closed the alert: confirm is true only for the confirm button.
 */
class AlertConfirmInfo : IAbilityResult, Serializable {
    @JvmField var confirm: Boolean? = null
}
