/*
 * Routes action sheet calls from the ability hub to an AbsActionSheetAbility. For show, the raw
 * map is first parsed into ActionSheetShowParams; a parse failure returns paramsInvalid at once
 * without calling the implementation. Otherwise each IActionSheetShowEvents answer is forwarded to
 * the hub callback under its event name.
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
 * Answers the "ActionSheet" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class ActionSheetAbilityWrapper(impl: AbsActionSheetAbility) : AbsAbilityWrapper<AbsActionSheetAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "show" -> {
                val typedParams = try {
                    ActionSheetShowParams(params)
                } catch (e: Throwable) {
                    // Throwable is caught, so any failure while reading the map is reported with
                    // its message.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.show(context, typedParams, object : IActionSheetShowEvents {
                    override fun onAction(result: ActionSheetShowActionResult) {
                        // A chosen row and a cancel both end through finishCallback; cancel sends
                        // null data because it has no result.
                        callback.finishCallback(FinishResult(WrapperData.of(result), "onAction"))
                    }

                    override fun onCancel() {
                        callback.finishCallback(FinishResult(null, "onCancel"))
                    }

                    override fun onError(result: ErrorResult) {
                        callback.errorCallback(result)
                    }
                })
                // Here null means the answer comes later through the callback, not that the API is
                // unknown.
                return null
            }
            "hide" -> {
                abilityImpl.hide(context, DefaultAbilityCallback(callback))
                return null
            }
        }
        return null
    }
}
