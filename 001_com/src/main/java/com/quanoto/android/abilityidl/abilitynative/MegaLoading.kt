/*
 * Native access to the loading ability. show uses a context built from the given one, and hide
 * uses a context-free MegaAbilityContext. Both answer through an IMegaAbilityCallback and share
 * the same fallback when the ability failed to load.
 */
package com.quanoto.android.abilityidl.abilitynative

import android.content.Context
import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback
import com.quanoto.android.abilityidl.ability.AbsLoadingAbility
import com.quanoto.android.abilityidl.ability.LoadingParams

/**
 * Native calls of the "loading" ability: a loading indicator over a screen.
 */
class MegaLoading private constructor(private val ability: AbsLoadingAbility?) {

    /**
     * Shows the indicator over [context] (an activity).
     */
    fun show(context: Context, params: LoadingParams, callback: IMegaAbilityCallback?) {
        // With no ability, the indicator is not shown, and only a non-null callback learns why.
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        // A null callback becomes a MegaAbilityCallback(), so the ability always gets one.
        ability.show(MegaAbilityContext.create(context), params, callback ?: MegaAbilityCallback())
    }

    fun hide(callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        // hide passes no Android context, unlike show, so it needs nothing from the caller but the
        // callback.
        ability.hide(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaLoading {
            var inst: AbsLoadingAbility? = null
            try {
                // A failure to load leaves inst null and logs the message. show and hide then
                // report the 500 error.
                inst = MegaNativeAbilityLoader.load("loading", "native") as? AbsLoadingAbility
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaLoading", "create internal ability error: ${e.message}")
            }
            return MegaLoading(inst)
        }

        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("loading")}' exists"
            )
    }
}
