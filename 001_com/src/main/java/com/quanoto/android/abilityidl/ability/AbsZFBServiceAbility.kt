/*
 * Declares the abstract ZFBService calls, all of which answer through event callbacks rather than
 * return values. Both real-name calls share IZFBServiceRealNameEvents, only the V2 variant takes
 * params, and callDeduct reports through IZFBServiceSignEvents.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "ZFBService" ability: the typed calls its implementation answers.
 */
abstract class AbsZFBServiceAbility : AbsAbilityLifecycle() {
    abstract fun aliRealNameAuth(context: IAbilityContext, callback: IZFBServiceRealNameEvents)

    abstract fun aliRealNameAuthV2(context: IAbilityContext, params: ZFBServiceRealNameParams, callback: IZFBServiceRealNameEvents)

    abstract fun callDeduct(context: IAbilityContext, params: ZFBServiceDeductParams, callback: IZFBServiceSignEvents)
}
//endregion
