/*
 * Delivers local push events as LocalPushEventResult to onEvent; errors go to onError, whose body
 * forwards to the default.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ILocalPushEvents : IAbilityCallback {
    /**
     * 本地推送回调事件
     *
     */
    fun onEvent(result: LocalPushEventResult)

    /**
     * error回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
