/*
 * Dispatches show and hide calls to the wrapped loading implementation, handing it the caller's
 * callback wrapped in a DefaultAbilityCallback so outcomes are reported through that callback
 * rather than the return value. execute returns null after either call and for unknown api names.
 * Only a show whose params fail to deserialize returns a result directly: a params-invalid error
 * with the exception message, before the implementation runs.
 */
package com.quanoto.android.abilityidl.ability

import android.annotation.SuppressLint
import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

@Suppress("INACCESSIBLE_TYPE")
class LoadingAbilityWrapper(impl: AbsLoadingAbility) : AbsAbilityWrapper<AbsLoadingAbility>(impl) {

    @SuppressLint("RestrictedApi")
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {

        when (api) {
            "show" -> {
                val parsedParams: LoadingParams;
                try {
                    parsedParams = LoadingParams.deserialize(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }

                abilityImpl.show(context, parsedParams, DefaultAbilityCallback(callback))
            }
            "hide" -> {
                abilityImpl.hide(context, DefaultAbilityCallback(callback))
            }
        }
        return null
    }

}
