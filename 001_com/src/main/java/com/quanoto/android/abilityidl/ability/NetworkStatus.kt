package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The network: its type and whether it is wifi or mobile.
 */
class NetworkStatus : IAbilityResult, Serializable {
    @JvmField var networkType: String? = null
    @JvmField var isWifi: Boolean? = null
    @JvmField var isMobile: Boolean? = null
}
