/*
 * Receives a requested location as LocationData through onSuccess; errors are reported through
 * onError, which needs no override.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ILocationRequestLocationEvents : IAbilityCallback {
    /**
     * 获取地理位置回调
     *
     */
    fun onSuccess(result: LocationData)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
