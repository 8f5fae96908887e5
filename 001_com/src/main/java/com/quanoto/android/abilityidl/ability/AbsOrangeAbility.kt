/*
 * Declares three synchronous lookups of the Orange ability. get and getCustomGroup return a
 * String, while getStandardGroup returns a Map<String, Any>. The two group calls share
 * OrangeGetGroupParams and differ only in the shape of what they return.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "Orange" ability: the typed calls its implementation answers.
 */
abstract class AbsOrangeAbility : AbsAbilityLifecycle() {
    abstract fun get(context: IAbilityContext, params: OrangeGetParams): Result<String, ErrorResult>

    abstract fun getStandardGroup(context: IAbilityContext, params: OrangeGetGroupParams): Result<Map<String, Any>, ErrorResult>

    abstract fun getCustomGroup(context: IAbilityContext, params: OrangeGetGroupParams): Result<String, ErrorResult>
}
//endregion
