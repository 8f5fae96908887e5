/*
 * Callback contract for shake detection: each shake hands an AccelerometerShakeRet to onShake, and
 * failures are reported through onError instead.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IAccelerometerShakeListenerEvents : IAbilityCallback {
    /**
     * 摇一摇事件
     *
     */
    fun onShake(result: AccelerometerShakeRet)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
