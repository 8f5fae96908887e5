/*
 * Declares the pay ability's five payment calls. Each takes its own params type, but all report
 * through the same IPayEvent callback, so one callback implementation can handle the outcome of
 * any of them. None returns a result directly.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "pay" ability: the typed calls its implementation answers.
 */
abstract class AbsPayAbility : AbsAbilityLifecycle() {
    abstract fun aliPay(context: IAbilityContext, params: PayAliPayParams, callback: IPayEvent)

    abstract fun cashierPay(context: IAbilityContext, params: PayCashierPayParams, callback: IPayEvent)

    abstract fun miniProgramPay(context: IAbilityContext, params: PayMiniProgramPayParams, callback: IPayEvent)

    abstract fun unionPay(context: IAbilityContext, params: PayUnionPayParams, callback: IPayEvent)

    abstract fun shopCorePay(context: IAbilityContext, params: PayShopCorePayParams, callback: IPayEvent)
}
//endregion
