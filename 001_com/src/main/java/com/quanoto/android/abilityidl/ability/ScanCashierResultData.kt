/*
 * Held in ScanCashierResult.data, the payload of the cashier scan's "onSuccess" event.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The scanned payment code.
 */
class ScanCashierResultData : IAbilityResult, Serializable {
    @JvmField var resultCode: String? = null
}
