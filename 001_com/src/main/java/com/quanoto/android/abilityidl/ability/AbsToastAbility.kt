/*
 * Declares the two abstract toast calls, which take the same ToastShowParams and return nothing.
 * show answers through the plain IAbilityCallback, while showWithAsync reports through
 * IToastEvents.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "toast" ability: the typed calls its implementation answers.
 */
abstract class AbsToastAbility : AbsAbilityLifecycle() {
    abstract fun show(context: IAbilityContext, params: ToastShowParams, callback: IAbilityCallback)

    abstract fun showWithAsync(context: IAbilityContext, params: ToastShowParams, callback: IToastEvents)
}
//endregion
