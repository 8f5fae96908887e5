/*
 * Forwards router API names to the implementation, handing it the framework callback wrapped in
 * DefaultAbilityCallback instead of typed event objects, so how each call reports back is left to
 * that wrapper and the implementation. The three names that take a target page parse it into
 * RouterPushPageParams first and return a params-invalid error when that fails. getPageProps alone
 * answers at once with its result.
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
 * Answers the "Router" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class RouterAbilityWrapper(impl: AbsRouterAbility) : AbsAbilityWrapper<AbsRouterAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "pushPage" -> {
                val typedParams = try {
                    RouterPushPageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.pushPage(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "popPage" -> {
                // popPage, popToRoot and closeApp read no parameters, so the params map is ignored
                // for them.
                abilityImpl.popPage(context, DefaultAbilityCallback(callback))
                return null
            }
            "popToRoot" -> {
                abilityImpl.popToRoot(context, DefaultAbilityCallback(callback))
                return null
            }
            "closeApp" -> {
                abilityImpl.closeApp(context, DefaultAbilityCallback(callback))
                return null
            }
            "replacePage" -> {
                val typedParams = try {
                    // replacePage and resetToPage parse the same type as pushPage; the API name
                    // alone picks which method runs.
                    RouterPushPageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.replacePage(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "resetToPage" -> {
                val typedParams = try {
                    RouterPushPageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.resetToPage(context, typedParams, DefaultAbilityCallback(callback))
                return null
            }
            "getPageProps" -> {
                val result = abilityImpl.getPageProps(context)
                // Returns the result's error when set, otherwise its data as a finished result;
                // this is the only branch that returns non-null on success.
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
        }
        // The branches that answer later return null too, so null alone does not single out an
        // unknown name.
        return null
    }
}
