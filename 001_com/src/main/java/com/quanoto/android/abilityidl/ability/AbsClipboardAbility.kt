/*
 * Declares the clipboard calls an implementation must answer. Neither returns a value, so a caller
 * learns the outcome only through the callback it passes: set uses the plain IAbilityCallback, and
 * get uses its own IClipboardGetEvents.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "clipboard" ability: the typed calls its implementation answers.
 */
abstract class AbsClipboardAbility : AbsAbilityLifecycle() {
    abstract fun set(context: IAbilityContext, params: ClipboardSetParams, callback: IAbilityCallback)

    abstract fun get(context: IAbilityContext, params: ClipboardGetParams, callback: IClipboardGetEvents)
}
//endregion
