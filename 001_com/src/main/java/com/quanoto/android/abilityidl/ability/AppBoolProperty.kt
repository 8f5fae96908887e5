package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * A yes/no answer of the app ability.
 */
class AppBoolProperty : IAbilityResult, Serializable {
    @JvmField var value: Boolean? = null
}
