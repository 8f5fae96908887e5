package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * An mtop error: its code and message.
 */
class MTOPErrorInfo : IAbilityResult, Serializable {
    @JvmField var errorCode: String? = null
    @JvmField var errorMsg: String? = null
}
