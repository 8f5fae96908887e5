/*
 * Routes the system API names in three styles. openBrowser and the three open-settings calls hand
 * the wrapped callback to the implementation and return null. Four status checks answer
 * synchronously. requestNotificationSettings reports later through an event object.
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
 * Answers the "System" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class SystemAbilityWrapper(impl: AbsSystemAbility) : AbsAbilityWrapper<AbsSystemAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "openBrowser" -> {
                // SystemOpenBrowserParams requires url; without it the call returns paramsInvalid
                // before the implementation runs.
                val typedParams = try {
                    SystemOpenBrowserParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.openBrowser(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "checkAppInstallStatus", "checkLocation", "isNFCReadingSupported", "isVoiceOverOn" -> {
                // The outer branch admits only these four names, so else can only be
                // "isVoiceOverOn". checkAppInstallStatus receives the raw params map unparsed, so
                // none of the four has a paramsInvalid path.
                val result = when (api) {
                    "checkAppInstallStatus" -> abilityImpl.checkAppInstallStatus(context, params)
                    "checkLocation" -> abilityImpl.checkLocation(context)
                    "isNFCReadingSupported" -> abilityImpl.isNFCReadingSupported(context)
                    else -> abilityImpl.isVoiceOverOn(context)
                }
                // A non-null error from the implementation is returned first; otherwise its data
                // is wrapped for the caller.
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "openAppSettings" -> {
                // The settings calls take no params and pass the callback wrapped in
                // DefaultAbilityCallback; the result arrives through it.
                abilityImpl.openAppSettings(context, DefaultAbilityCallback(callback))
                return null
            }
            "openNotificationSettings" -> {
                abilityImpl.openNotificationSettings(context, DefaultAbilityCallback(callback))
                return null
            }
            "openLocationSettings" -> {
                abilityImpl.openLocationSettings(context, DefaultAbilityCallback(callback))
                return null
            }
            "requestNotificationSettings" -> {
                abilityImpl.requestNotificationSettings(context, object : ISystemNotificationEvents {
                    override fun onResult(result: SystemNotificationStatusResult) {
                        // The notification status arrives tagged "onResult", while errors go to
                        // errorCallback instead.
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onResult"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
        }
        return null
    }
}
