/*
 * Wraps a natively loaded pay ability and starts five kinds of payment, each with a caller-built
 * params object and an optional event callback. createInstance loads the ability under the key
 * "pay" and keeps null if loading fails. Every pay method has the same shape. With an ability, it
 * forwards a new MegaAbilityContext, the params and the callback (or a default MegaPayEvent when
 * the callback is null). Without one, it reports the internal-ability error to the callback. None
 * of these methods check params, unlike the string-based wrappers.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsPayAbility
import com.quanoto.android.abilityidl.ability.PayAliPayParams
import com.quanoto.android.abilityidl.ability.PayCashierPayParams
import com.quanoto.android.abilityidl.ability.PayMiniProgramPayParams
import com.quanoto.android.abilityidl.ability.PayShopCorePayParams
import com.quanoto.android.abilityidl.ability.PayUnionPayParams

/**
 * The ability may be null, and every pay method checks it before use.
 */
class MegaPay private constructor(private val ability: AbsPayAbility?){

    companion object {
        @JvmStatic
        fun createInstance(): MegaPay {
            // A load result that is not an AbsPayAbility becomes null through the safe cast and is
            // not logged, while a thrown failure is logged.
            return try {
                MegaPay(MegaNativeAbilityLoader.load("pay", "native") as? AbsPayAbility)
            } catch (error: Throwable){
                LoggingUtils.logE("MegaPay", "create internal ability error: ${error.message}")
                MegaPay(null)
            }
        }

        private fun getInternalAbilityErrorResult() = ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("pay")}' exists")
    }

    /**
     * If both the ability and the callback are null, the call does nothing and reports nothing.
     */
    fun aliPay(params: PayAliPayParams, callback: IMegaPayEvent?) {
        if(ability != null) {
            ability.aliPay(MegaAbilityContext.create(), params, callback ?: MegaPayEvent())
        } else callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * Same flow as aliPay, with union-pay params.
     */
    fun unionPay(params: PayUnionPayParams, callback: IMegaPayEvent?) {
        if(ability != null) {
            ability.unionPay(MegaAbilityContext.create(), params, callback ?: MegaPayEvent())
        } else callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * Same flow as aliPay, with shop-core params.
     */
    fun shopCorePay(params: PayShopCorePayParams, callback: IMegaPayEvent?) {
        if(ability != null) {
            ability.shopCorePay(MegaAbilityContext.create(), params, callback ?: MegaPayEvent())
        } else callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * Same flow as aliPay, with cashier params.
     */
    fun cashierPay(params: PayCashierPayParams, callback: IMegaPayEvent?) {
        if(ability != null) {
            ability.cashierPay(MegaAbilityContext.create(), params, callback ?: MegaPayEvent())
        } else callback?.onError(getInternalAbilityErrorResult())
    }

    /**
     * Same flow as aliPay, with mini-program params.
     */
    fun miniProgramPay(params: PayMiniProgramPayParams, callback: IMegaPayEvent?) {
        if(ability != null) {
            ability.miniProgramPay(MegaAbilityContext.create(), params, callback ?: MegaPayEvent())
        } else callback?.onError(getInternalAbilityErrorResult())
    }
}
