/*
 * Dispatches App ability calls by API name. The synchronous getters (getInfo, getVersion,
 * getUTDID, getTTID, isForeground, getEnv and pageHost) return their Result's error if it is set,
 * and otherwise a FinishResult wrapping the data. suspend uses the default callback adapter, and
 * cleanCache and checkAppUpdate forward IAppEvents answers; these three return null and answer
 * through the callback. No call here parses params.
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
 * Answers the "App" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class AppAbilityWrapper(impl: AbsAppAbility) : AbsAbilityWrapper<AbsAppAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "getInfo" -> {
                val result = abilityImpl.getInfo(context)
                // The error is checked first, so a Result carrying both data and an error is
                // reported as the error. With no error, even null data is wrapped and returned.
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getVersion" -> {
                val result = abilityImpl.getVersion(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getUTDID" -> {
                val result = abilityImpl.getUTDID(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getTTID" -> {
                val result = abilityImpl.getTTID(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "isForeground" -> {
                val result = abilityImpl.isForeground(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "suspend" -> {
                abilityImpl.suspend(context, DefaultAbilityCallback(callback))
                return null
            }
            "getEnv" -> {
                val result = abilityImpl.getEnv(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "cleanCache" -> {
                abilityImpl.cleanCache(context, object : IAppEvents {
                    override fun onEvent(result: AppBoolProperty) {
                        // Each onEvent ends the call through finishCallback, with the
                        // AppBoolProperty under the name onEvent; errors go to errorCallback.
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onEvent"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "checkAppUpdate" -> {
                abilityImpl.checkAppUpdate(context, object : IAppEvents {
                    override fun onEvent(result: AppBoolProperty) {
                        // Same forwarding as cleanCache: both calls share the IAppEvents shape.
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onEvent"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "pageHost" -> {
                val result = abilityImpl.pageHost(context)
                // As with the other getters, an error in the Result takes precedence over its
                // data.
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
        }
        // Reached only for names that match no branch, since every branch returns.
        return null
    }
}
