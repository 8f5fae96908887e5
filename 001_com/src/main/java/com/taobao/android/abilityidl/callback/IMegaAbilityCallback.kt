package com.taobao.android.abilityidl.callback

import com.alibaba.ability.result.ErrorResult

interface IMegaAbilityCallback : IAbilityCallback {
    /**
     * Lets Java implementers inherit this body instead of having to override it.
     */
    @JvmDefault
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
