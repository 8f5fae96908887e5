/*
 * Carries one nullable flag that navigation calls report back through onResult.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * Whether the navigation happened.
 */
class NavigatorActionResult : IAbilityResult, Serializable {
    @JvmField var result: Boolean? = null
}
