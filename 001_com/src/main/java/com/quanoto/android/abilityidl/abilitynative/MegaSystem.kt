/*
 * Bridges native callers to the "system" ability, which is loaded at run time. createInstance
 * loads the ability and wraps it. openBrowser turns the url into params before passing the call
 * on. If the load throws or yields another type, the ability is null, and each call then reports a
 * code "500" error to the callback.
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
import com.quanoto.android.abilityidl.ability.AbsSystemAbility
import com.quanoto.android.abilityidl.ability.SystemOpenBrowserParams

/**
 * Native calls of the "system" ability.
 */
class MegaSystem private constructor(private val ability: AbsSystemAbility?) {

    /**
     * Opens [url] in the system browser.
     */
    fun openBrowser(url: String, callback: IMegaAbilityCallback?) {
        val params = SystemOpenBrowserParams.createInstanceOrNull(url)
        // Params are checked before the ability, so a bad url reports params invalid even when no
        // ability was loaded.
        if (params == null) {
            callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
            return
        }
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        // A caller without a callback still hands the ability a non-null one, a fresh
        // MegaAbilityCallback.
        ability.openBrowser(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback())
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaSystem {
            var inst: AbsSystemAbility? = null
            try {
                // as? turns an object of another type into null instead of throwing, and a thrown
                // load is caught below, so createInstance returns a MegaSystem in every case.
                inst = MegaNativeAbilityLoader.load("system", "native") as? AbsSystemAbility
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaSystem", "create internal ability error: ${e.message}")
            }
            return MegaSystem(inst)
        }

        /**
         * The message carries the name getClsName gives for "system", to point at what failed to
         * load.
         */
        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("system")}' exists"
            )
    }
}
