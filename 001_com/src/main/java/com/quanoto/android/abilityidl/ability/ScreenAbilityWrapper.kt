/*
 * Routes the screen API names to the implementation in three styles. The setters (keepOn,
 * setStatusBarStyle, setBrightness, setCaptureEnabled, setOrientation) parse their params, pass
 * the framework callback wrapped in DefaultAbilityCallback, and return null. The getters take no
 * params and return the implementation's error, or its data in a FinishResult, right away.
 * requestBrightness takes no params and reports later through an event object.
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
 * Answers the "Screen" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class ScreenAbilityWrapper(impl: AbsScreenAbility) : AbsAbilityWrapper<AbsScreenAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "keepOn" -> {
                // ScreenKeepOnParams throws when "on" is missing, so that case ends here as
                // paramsInvalid and the implementation is not called.
                val typedParams = try {
                    ScreenKeepOnParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // The implementation answers through the wrapped callback; null is returned
                // because the answer is not ready yet.
                abilityImpl.keepOn(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "getOrientation" -> {
                // There are no params to parse, so the params map is ignored; a non-null error
                // from the implementation wins over its data.
                val result = abilityImpl.getOrientation(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getInfo" -> {
                val result = abilityImpl.getInfo(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getStatusBarHeight" -> {
                val result = abilityImpl.getStatusBarHeight(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getNavBarHeight" -> {
                val result = abilityImpl.getNavBarHeight(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getStatusBarAndNavBarHeight" -> {
                val result = abilityImpl.getStatusBarAndNavBarHeight(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getSafeArea" -> {
                val result = abilityImpl.getSafeArea(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "setStatusBarStyle" -> {
                val typedParams = try {
                    // ScreenSetStatusBarStyleParams requires statusBarStyle, so a missing value
                    // ends here as paramsInvalid.
                    ScreenSetStatusBarStyleParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setStatusBarStyle(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setBrightness" -> {
                val typedParams = try {
                    // brightness is optional in ScreenSetBrightnessParams, so a missing key is not
                    // rejected and reaches the implementation as null; no range check happens here
                    // either.
                    ScreenSetBrightnessParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setBrightness(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setCaptureEnabled" -> {
                val typedParams = try {
                    ScreenCaptureEnabledParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setCaptureEnabled(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "setOrientation" -> {
                val typedParams = try {
                    ScreenSetOrientationParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.setOrientation(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "requestBrightness" -> {
                // The brightness event reuses ScreenSetBrightnessParams as its payload type and is
                // tagged "onData" in the FinishResult; errors go to errorCallback.
                abilityImpl.requestBrightness(context, object : IScreenBrightnessRequestEvents {
                    override fun onData(result: ScreenSetBrightnessParams) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onData"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
        }
        // Unmatched API names fall through to null, the same value that the asynchronous branches
        // return.
        return null
    }
}
