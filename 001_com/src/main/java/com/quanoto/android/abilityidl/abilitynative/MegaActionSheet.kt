/*
 * Wraps the natively loaded actionSheet ability for direct calls from native code. createInstance
 * tries the loader and keeps whatever it got, possibly null. show then either forwards to that
 * ability with a context built from the given one, or reports the load error.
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
import com.quanoto.android.abilityidl.ability.AbsActionSheetAbility
import com.quanoto.android.abilityidl.ability.ActionSheetShowParams

/**
 * Native calls of the "actionSheet" ability. Without a loaded ability, calls report a code "500"
 * error to the callback.
 */
class MegaActionSheet private constructor(private val ability: AbsActionSheetAbility?) {

    /**
     * Shows the sheet over [context] (an activity); the chosen row or a cancel comes back through
     * callback.
     */
    fun show(context: Context, params: ActionSheetShowParams, callback: IMegaActionSheetShowEvents?) {
        // With no ability loaded, the error goes to the callback. If the callback is also null,
        // the call ends with no signal at all.
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        // A null callback is replaced by an events object with no overrides, so the ability always
        // receives a listener.
        ability.show(MegaAbilityContext.create(context), params, callback ?: object : IMegaActionSheetShowEvents {})
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaActionSheet {
            var inst: AbsActionSheetAbility? = null
            try {
                // as? yields null when the loaded object is not this ability type, and a thrown
                // error is logged and also leaves null.
                inst = MegaNativeAbilityLoader.load("actionSheet", "native") as? AbsActionSheetAbility
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaActionSheet", "create internal ability error: ${e.message}")
            }
            return MegaActionSheet(inst)
        }

        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("actionSheet")}' exists"
            )
    }
}
