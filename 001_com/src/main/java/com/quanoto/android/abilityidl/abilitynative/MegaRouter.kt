/*
 * Forwards page navigation (push, pop, pop to root, replace, reset, closing the app) and a
 * page-props query to a natively loaded router ability. createInstance loads it under the key
 * "Router", and each call passes a fresh MegaAbilityContext. Navigation calls swap a null callback
 * for a default MegaAbilityCallback. If the ability is missing, they send a code "500" error to
 * the caller's callback when there is one. getPageProps is the only synchronous call and returns
 * its result directly.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsRouterAbility
import com.quanoto.android.abilityidl.ability.RouterPushPageParams
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

class MegaRouter private constructor(private val ability: AbsRouterAbility?) {

    fun pushPage(params: RouterPushPageParams, callback: IMegaAbilityCallback?) {
        // The elvis branch runs only when the safe call yields null, which happens when ability is
        // null; the default callback never receives that error.
        ability?.pushPage(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback())
            ?: (callback?.onError(getInternalAbilityErrorResult()))
    }

    fun popPage(callback: IMegaAbilityCallback?) {
        ability?.popPage(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
            ?: (callback?.onError(getInternalAbilityErrorResult()))
    }

    fun popToRoot(callback: IMegaAbilityCallback?) {
        ability?.popToRoot(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
            ?: (callback?.onError(getInternalAbilityErrorResult()))
    }

    fun closeApp(callback: IMegaAbilityCallback?) {
        ability?.closeApp(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
            ?: (callback?.onError(getInternalAbilityErrorResult()))
    }

    fun replacePage(params: RouterPushPageParams, callback: IMegaAbilityCallback?) {
        ability?.replacePage(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback())
            ?: (callback?.onError(getInternalAbilityErrorResult()))
    }

    fun resetToPage(params: RouterPushPageParams, callback: IMegaAbilityCallback?) {
        ability?.resetToPage(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback())
            ?: (callback?.onError(getInternalAbilityErrorResult()))
    }

    fun getPageProps(): Result<Map<String, Any?>?, ErrorResult> {
        // With no ability this returns a Result holding a null value and the code "500" error
        // instead of throwing, so callers must check the error side.
        return ability?.getPageProps(MegaAbilityContext.create()) ?: (Result<Map<String, Any?>?, ErrorResult>(
            null,
            getInternalAbilityErrorResult()
        ))
    }

    companion object {
        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName(
                    "Router"
                )}' exists"
            )
        }

        @JvmStatic
        fun createInstance(): MegaRouter {
            return try {
                // Uses the same "Router" key as getInternalAbilityErrorResult, so the error
                // message names the class this load looked for.
                MegaRouter(MegaNativeAbilityLoader.load("Router", "native") as? AbsRouterAbility)
            } catch (err: Throwable) {
                LoggingUtils.logE("MegaRouter", "create internal ability error: ${err.message}")
                MegaRouter(null)
            }
        }
    }
}
