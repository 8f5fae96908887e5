/*
 * Maps config API names to synchronous calls on the implementation: each branch parses the raw map
 * into typed parameters, calls the method and returns its answer directly, so the callback is
 * never used here. A failed parse, such as a missing group, returns a params-invalid error with
 * the exception message.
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
 * Answers the "Orange" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class OrangeAbilityWrapper(impl: AbsOrangeAbility) : AbsAbilityWrapper<AbsOrangeAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "get" -> {
                val typedParams = try {
                    OrangeGetParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // The result's error, when non-null, is returned as is; otherwise its data is
                // wrapped in a finished result.
                val result = abilityImpl.get(context, typedParams)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getStandardGroup" -> {
                // Both group calls share one parameter type, so each needs only a group, while get
                // also needs a key.
                val typedParams = try {
                    OrangeGetGroupParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.getStandardGroup(context, typedParams)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getCustomGroup" -> {
                val typedParams = try {
                    OrangeGetGroupParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.getCustomGroup(context, typedParams)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
        }
        // Null here only marks an API name this wrapper does not know, since every branch above
        // returns a value.
        return null
    }
}
