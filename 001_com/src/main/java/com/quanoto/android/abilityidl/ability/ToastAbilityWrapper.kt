/*
 * Routes the two toast API names, and both parse the same ToastShowParams. "show" passes the
 * wrapped callback to the implementation. "showWithAsync" passes an event object whose close event
 * is delivered as a FinishResult tagged "onClose". Both return null, so the outcome comes through
 * the callback unless parsing fails.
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
 * Answers the "Toast" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class ToastAbilityWrapper(impl: AbsToastAbility) : AbsAbilityWrapper<AbsToastAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "show" -> {
                // content is optional, so ToastShowParams adds no required-key check; a
                // paramsInvalid here can only come from the map reader it calls.
                val typedParams = try {
                    ToastShowParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.show(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "showWithAsync" -> {
                val typedParams = try {
                    ToastShowParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.showWithAsync(context, typedParams, object : IToastEvents {
                    // onClose is the one normal outcome; errors use errorCallback instead of
                    // FinishResult.
                    override fun onClose(result: ToastCloseResult) {
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onClose"))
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
