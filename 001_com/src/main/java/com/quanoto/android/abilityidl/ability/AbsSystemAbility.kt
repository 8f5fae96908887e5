package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "system" ability: the typed calls its implementation answers.
 */
abstract class AbsSystemAbility : AbsAbilityLifecycle() {
    abstract fun openBrowser(context: IAbilityContext, params: SystemOpenBrowserParams, callback: IAbilityCallback)
}
//endregion
