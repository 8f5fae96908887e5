/*
 * Gives native code direct access to the alert ability loaded through MegaNativeAbilityLoader. The
 * instance keeps the load outcome for its whole life. If loading failed, every show call reports
 * the error instead of retrying.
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
import com.quanoto.android.abilityidl.ability.AbsAlertAbility
import com.quanoto.android.abilityidl.ability.AlertParams

/**
 * Native calls of the "alert" ability. Without a loaded ability, calls report a code "500" error
 * to the callback.
 */
class MegaAlert private constructor(private val ability: AbsAlertAbility?) {

    /**
     * Shows the alert over [context] (an activity); the pressed button comes back through callback.
     */
    fun show(context: Context, params: AlertParams, callback: IMegaAlertEvents?) {
        // With a null ability, the error goes only to a non-null callback, and nothing is shown.
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        // The given context is wrapped by MegaAbilityContext.create, and a null callback becomes
        // an empty IMegaAlertEvents object.
        ability.show(MegaAbilityContext.create(context), params, callback ?: object : IMegaAlertEvents {})
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaAlert {
            var inst: AbsAlertAbility? = null
            try {
                inst = MegaNativeAbilityLoader.load("alert", "native") as? AbsAlertAbility
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaAlert", "create internal ability error: ${e.message}")
            }
            return MegaAlert(inst)
        }

        /**
         * The message names the class the loader looks up for "alert", via getClsName.
         */
        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("alert")}' exists"
            )
    }
}
