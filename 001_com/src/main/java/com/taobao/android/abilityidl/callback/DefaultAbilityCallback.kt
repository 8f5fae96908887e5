/*
 * Adapts an AbilityCallback to IAbilityCallback by passing every error result on to its
 * errorCallback.
 */
package com.taobao.android.abilityidl.callback

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult

internal class DefaultAbilityCallback(val callback: AbilityCallback): IAbilityCallback {

    override fun onError(result: ErrorResult) {
        super.onError(result)
        callback.errorCallback(result)
    }
}
