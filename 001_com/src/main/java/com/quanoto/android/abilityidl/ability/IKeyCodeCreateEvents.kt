/*
 * Delivers key press events as KeyCodeCreateEventResult to onEvent; errors go to onError, which
 * implementers may leave as is.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IKeyCodeCreateEvents : IAbilityCallback {
    /**
     * 其他按键回调
     *
     */
    fun onEvent(result: KeyCodeCreateEventResult)

    /**
     * error回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
