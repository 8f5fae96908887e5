/*
 * Carries the message sent with the "scan" API's "onFailure" event.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * Why a scan failed.
 */
class ScanFailure : IAbilityResult, Serializable {
    @JvmField var msg: String? = null
}
