package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * 失败的信息
 */
//region virtual
class BGWeexWorkerWorkerFailure : IAbilityResult {
    /**
     * 失败的原因
     */
    @JvmField
    var code: String? = null

    /**
     * 失败的信息
     */
    @JvmField
    var message: String? = null
}
//endregion
