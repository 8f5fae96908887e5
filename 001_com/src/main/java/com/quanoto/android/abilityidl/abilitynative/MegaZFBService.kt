/*
 * Fronts the ZFBService ability, which is loaded by name when an instance is created. It forwards
 * one deduction call and two real-name authentication calls, one without params and one with them.
 * All three work only through callbacks. With no loaded ability they report a code-500 ErrorResult
 * through the callback, and a null callback becomes an internal events object before forwarding.
 * Each forwarded call creates its own MegaAbilityContext.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsZFBServiceAbility
import com.quanoto.android.abilityidl.ability.ZFBServiceDeductParams
import com.quanoto.android.abilityidl.ability.ZFBServiceRealNameParams

import kotlin.jvm.JvmStatic

class MegaZFBService private constructor(private val ability: AbsZFBServiceAbility?) {

    fun callDeduct(params: ZFBServiceDeductParams, callback: IMegaZFBServiceSignEvents?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
        } else {
            // Deductions report through the sign events type rather than a separate deduct type,
            // so callers pass IMegaZFBServiceSignEvents here.
            ability.callDeduct(MegaAbilityContext.create(), params, callback ?: MegaZFBServiceSignEvents())
        }
    }

    fun aliRealNameAuth(callback: IMegaZFBServiceRealNameEvents?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
        } else {
            ability.aliRealNameAuth(MegaAbilityContext.create(), callback ?: MegaZFBServiceRealNameEvents())
        }
    }

    /**
     * Same flow as aliRealNameAuth, except that the params are passed through to the ability.
     */
    fun aliRealNameAuthV2(params: ZFBServiceRealNameParams, callback: IMegaZFBServiceRealNameEvents?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
        } else {
            ability.aliRealNameAuthV2(MegaAbilityContext.create(), params, callback ?: MegaZFBServiceRealNameEvents())
        }
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaZFBService {
            var inst: AbsZFBServiceAbility? = null
            try {
                // Any Throwable from the load, errors included, is logged and swallowed, so
                // createInstance always returns a wrapper.
                inst = MegaNativeAbilityLoader.load("ZFBService", "native") as? AbsZFBServiceAbility
            } catch (e:Throwable) {
                LoggingUtils.logE("MegaZFBService", "create internal ability error: ${e.message}")
            }
            return MegaZFBService(inst)
        }

        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("ZFBService")}' exists"
            )
    }
}
