package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * An mtop error: its code and message.
 */
class MTOPErrorInfo : IAbilityResult, Serializable {
    @JvmField var code: String? = null
    @JvmField var msg: String? = null
}
