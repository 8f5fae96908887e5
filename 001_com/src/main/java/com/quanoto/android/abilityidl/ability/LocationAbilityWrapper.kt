/*
 * Dispatches the Location ability's two API names. request builds its typed parameters, starts the
 * implementation's request with a listener and returns null at once. Its outcome arrives later
 * through the callback, either as a finish result tagged onSuccess or as an error. getCache takes
 * no parameters and answers synchronously.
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
 * Answers the "Location" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class LocationAbilityWrapper(impl: AbsLocationAbility) : AbsAbilityWrapper<AbsLocationAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "request" -> {
                val typedParams = try {
                    LocationRequestLocationParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // The anonymous listener holds the callback, so each event the implementation
                // fires is forwarded to it for as long as the implementation keeps the listener.
                abilityImpl.request(context, typedParams, object : ILocationRequestLocationEvents {
                    override fun onSuccess(result: LocationData) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onSuccess"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                // Null here means the answer comes later. An unknown API name gets the same value,
                // so the return alone does not tell the two apart.
                return null
            }
            "getCache" -> {
                val result = abilityImpl.getCache(context)
                // As with the other synchronous calls, a non-null error is returned instead of the
                // data.
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
        }
        return null
    }
}
