/*
 * Routes calls on an AbsMiniAppAbility by api name, and "open" is the only handled name; any other
 * name gives null. For "open" the raw map is parsed into MiniAppMiniProgramOpenParams and the
 * ability runs synchronously. Its outcome becomes either the ability's own error or a
 * FinishResult.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

class MiniAppAbilityWrapper(impl: AbsMiniAppAbility) : AbsAbilityWrapper<AbsMiniAppAbility>(impl) {

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {

        val result = when (api) {
            "open" -> {
                val paramsObject: MiniAppMiniProgramOpenParams = try {
                    MiniAppMiniProgramOpenParams(params)
                } catch (t: Throwable) {
                    val errMsg = t.message
                    return ErrorResult.StandardError.paramsInvalid(errMsg)
                }

                val callResult = abilityImpl.open(context = context, params = paramsObject)
                if (callResult.error != null) return callResult.error

                return FinishResult()
            }
            else -> null
        }

        return result
    }

}
