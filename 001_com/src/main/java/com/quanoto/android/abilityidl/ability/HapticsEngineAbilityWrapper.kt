/*
 * Routes haptic calls to the implementation by API name. Every known call returns null and answers
 * through a DefaultAbilityCallback wrapped around the caller's callback. Only "vibrate" reads
 * parameters, and a failure there returns a params-invalid error instead. An unknown name also
 * returns null, with nothing sent to the callback.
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
 * Answers the "HapticsEngine" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class HapticsEngineAbilityWrapper(impl: AbsHapticsEngineAbility) : AbsAbilityWrapper<AbsHapticsEngineAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "impactLight" -> {
                // The five impact styles, three notification kinds and selectionChange take no
                // parameters and differ only in the implementation method called.
                abilityImpl.impactLight(context, DefaultAbilityCallback(callback))
                return null
            }
            "impactMedium" -> {
                abilityImpl.impactMedium(context, DefaultAbilityCallback(callback))
                return null
            }
            "impactHeavy" -> {
                abilityImpl.impactHeavy(context, DefaultAbilityCallback(callback))
                return null
            }
            "impactSoft" -> {
                abilityImpl.impactSoft(context, DefaultAbilityCallback(callback))
                return null
            }
            "impactRigid" -> {
                abilityImpl.impactRigid(context, DefaultAbilityCallback(callback))
                return null
            }
            "notificationSuccess" -> {
                abilityImpl.notificationSuccess(context, DefaultAbilityCallback(callback))
                return null
            }
            "notificationWarning" -> {
                abilityImpl.notificationWarning(context, DefaultAbilityCallback(callback))
                return null
            }
            "notificationError" -> {
                abilityImpl.notificationError(context, DefaultAbilityCallback(callback))
                return null
            }
            "selectionChange" -> {
                abilityImpl.selectionChange(context, DefaultAbilityCallback(callback))
                return null
            }
            "vibrate" -> {
                val typedParams = try {
                    // Building the pattern treats a missing "rules" list as empty, so this catch
                    // fires only on a Throwable during conversion, such as one raised while
                    // building a rule.
                    HapticsEngineVibrateParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.vibrate(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "cancel" -> {
                // cancel takes no parameters; what it stops is left to the implementation.
                abilityImpl.cancel(context, DefaultAbilityCallback(callback))
                return null
            }
        }
        // Unknown names get null and no callback, the same return value as a started asynchronous
        // call.
        return null
    }
}
