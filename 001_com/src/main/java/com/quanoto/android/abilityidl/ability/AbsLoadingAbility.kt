package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "loading" ability: the typed calls its implementation answers.
 */
abstract class AbsLoadingAbility : AbsAbilityLifecycle() {
    abstract fun show(context: IAbilityContext, params: LoadingParams, callback: IAbilityCallback)

    abstract fun hide(context: IAbilityContext, callback: IAbilityCallback)
}
//endregion
