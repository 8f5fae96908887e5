package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "device" ability: the typed calls its implementation answers, the hub's media-volume calls
 * (their events are DeviceMediaVolumeEvent and DeviceMediaVolumeResult).
 */
abstract class AbsDeviceAbility : AbsAbilityLifecycle() {
    abstract fun getMediaVolume(context: IAbilityContext, callback: IDeviceGetMediaVolumeEvent)

    abstract fun requestMediaVolume(context: IAbilityContext, callback: IDeviceRequestMediaVolumeEvent)

    abstract fun setMediaVolumeListener(context: IAbilityContext, callback: IDeviceSetMediaVolumeEvents)

    abstract fun unsetMediaVolumeListener(context: IAbilityContext, callback: IAbilityCallback)

    /** An implementation without these answers the hub's not-available error. */
    open fun getInfo(context: IAbilityContext): Result<Any, ErrorResult> = notAvailable("device.getInfo")

    open fun getType(context: IAbilityContext): Result<Any, ErrorResult> = notAvailable("device.getType")

    open fun getScreenType(context: IAbilityContext): Result<Any, ErrorResult> = notAvailable("device.getScreenType")
}

private fun notAvailable(api: String): Result<Any, ErrorResult> =
    Result(null, ErrorResult.StandardError.abilityNotFound("$api is not available"))
//endregion
