/*
 * Routes device calls to the implementation by API name. The volume calls and the listener pair
 * answer through the callback and return null. getInfo, getType and getScreenType answer
 * synchronously with either the implementation's error or a finish result carrying its data. No
 * call here reads the params map.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ability.result.FinishResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * Answers the "Device" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class DeviceAbilityWrapper(impl: AbsDeviceAbility) : AbsAbilityWrapper<AbsDeviceAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "getMediaVolume" -> {
                abilityImpl.getMediaVolume(context, object : IDeviceGetMediaVolumeEvent {
                    // getMediaVolume and requestMediaVolume differ only in the implementation
                    // method called; each ends the call with a finish result named "onData".
                    override fun onData(result: DeviceMediaVolumeEvent) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onData"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "requestMediaVolume" -> {
                abilityImpl.requestMediaVolume(context, object : IDeviceRequestMediaVolumeEvent {
                    override fun onData(result: DeviceMediaVolumeEvent) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onData"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "setMediaVolumeListener" -> {
                abilityImpl.setMediaVolumeListener(context, object : IDeviceSetMediaVolumeEvents {
                    // Each volume change is sent as an ongoing result, so one listener call can
                    // deliver many changes.
                    override fun onVolumeChanged(result: DeviceMediaVolumeResult) {
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "onVolumeChanged"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "unsetMediaVolumeListener" -> {
                // Unsetting takes no parameters; its answer goes through a DefaultAbilityCallback
                // wrapped around the caller's callback.
                abilityImpl.unsetMediaVolumeListener(context, DefaultAbilityCallback(callback))
                return null
            }
            "getInfo", "getType", "getScreenType" -> {
                // The outer branch already limits api to these three names, so the else case is
                // reached only for "getScreenType".
                val result = when (api) {
                    "getInfo" -> abilityImpl.getInfo(context)
                    "getType" -> abilityImpl.getType(context)
                    else -> abilityImpl.getScreenType(context)
                }
                // The implementation's error is returned when present; otherwise its data is
                // wrapped in a finish result.
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
        }
        return null
    }
}
