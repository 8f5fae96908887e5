/*
 * Receives the result of setting media volume: onVolumeChanged gets a DeviceMediaVolumeResult, a
 * different type from the DeviceMediaVolumeEvent used by the get and request callbacks.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IDeviceSetMediaVolumeEvents : IAbilityCallback {
    /**
     * 音量改变回调
     *
     */
    fun onVolumeChanged(result: DeviceMediaVolumeResult)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
