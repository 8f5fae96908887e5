package com.taobao.android.abilityidl.callback

import com.alibaba.ability.result.ErrorResult

interface IMegaAbilityCallback : IAbilityCallback {
    /**
     * Lets Java implementers inherit this body instead of having to override it (the build
     * compiles Kotlin interface bodies as Java default methods).
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
