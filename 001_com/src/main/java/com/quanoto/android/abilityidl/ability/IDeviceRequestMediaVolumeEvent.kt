/*
 * Same shape as the get-volume callback: onData receives a DeviceMediaVolumeEvent and onError
 * reports failure, so one class can implement both.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IDeviceRequestMediaVolumeEvent : IAbilityCallback {
    /**
     * 返回数据
     *
     */
    fun onData(result: DeviceMediaVolumeEvent)

    /**
     * 返回错误
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
