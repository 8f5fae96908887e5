/*
 * Routes network API names to the implementation: the listener calls first parse the map into
 * NetworkListenerInfo, whose key is required, and any parse failure comes back at once as a
 * params-invalid error. Adding a listener answers later through the callback, while unsetting one
 * and reading the status answer at once.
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
 * Answers the "Network" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class NetworkAbilityWrapper(impl: AbsNetworkAbility) : AbsAbilityWrapper<AbsNetworkAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "addStatusChangeListener" -> {
                val typedParams = try {
                    NetworkListenerInfo(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.addStatusChangeListener(context, typedParams, object : INetworkListener {
                    override fun statusChangeCallback(result: NetworkStatus) {
                        // Status changes go out as ongoing results, not finished ones, so the same
                        // call can report each change in turn; each result is tagged
                        // statusChangeCallback.
                        callback.ongoingCallback(ExecutingResult(WrapperData.of(result), "statusChangeCallback"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                return null
            }
            "unsetListener" -> {
                val typedParams = try {
                    // Unsetting takes the same parameter type as adding, so a map without a key
                    // fails here before the implementation is reached.
                    NetworkListenerInfo(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.unsetListener(context, typedParams)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getNetworkStatus" -> {
                // No parameters are read for this name; the params map is ignored.
                val result = abilityImpl.getNetworkStatus(context)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
        }
        return null
    }
}
