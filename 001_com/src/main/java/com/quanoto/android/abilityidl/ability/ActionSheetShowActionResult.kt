package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The chosen row and its index (as text).
 */
class ActionSheetShowActionResult : IAbilityResult, Serializable {
    @JvmField var data: ActionSheetShowItemResult? = null
    @JvmField var tabIndex: String? = null
}
