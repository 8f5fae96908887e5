package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * Why a cashier scan failed.
 */
class ScanCashierFailure : IAbilityResult, Serializable {
    @JvmField var msg: String? = null
}
