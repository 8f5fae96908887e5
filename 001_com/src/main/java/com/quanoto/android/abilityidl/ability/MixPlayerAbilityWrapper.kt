/*
 * Routes calls on an AbsMixPlayerAbility by api name, and "showContent" is the only handled name.
 * It parses the map into MixPlayerContentParams and gives the ability the caller's callback
 * wrapped in DefaultAbilityCallback. It then returns null, so results arrive through the callback
 * rather than through the return value.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

class MixPlayerAbilityWrapper(impl: AbsMixPlayerAbility) : AbsAbilityWrapper<AbsMixPlayerAbility>(impl) {

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {

        val result = when (api) {
            "showContent" -> {
                val paramsObject: MixPlayerContentParams = try {
                    MixPlayerContentParams(params)
                } catch (t: Throwable) {
                    val errMsg = t.message
                    return ErrorResult.StandardError.paramsInvalid(errMsg)
                }

                abilityImpl.showContent(context = context, params = paramsObject, callback = DefaultAbilityCallback(callback))
                // An unknown api also returns null, so the return value alone does not tell the
                // two cases apart.
                null
            }
            else -> null
        }

        return result
    }

}
