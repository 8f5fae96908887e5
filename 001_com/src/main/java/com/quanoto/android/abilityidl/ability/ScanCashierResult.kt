package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * A cashier scan answer: its data and whether it failed.
 */
class ScanCashierResult : IAbilityResult, Serializable {
    @JvmField var data: ScanCashierResultData? = null
    @JvmField var error: Boolean? = null
}
