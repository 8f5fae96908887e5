package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "mixPlayer" ability: the typed calls its implementation answers.
 */
abstract class AbsMixPlayerAbility : AbsAbilityLifecycle() {
    abstract fun showContent(context: IAbilityContext, params: MixPlayerContentParams, callback: IAbilityCallback)
}
//endregion
