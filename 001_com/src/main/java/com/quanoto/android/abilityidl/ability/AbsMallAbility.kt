/*
 * Declares the Mall calls. getSelectedMall returns MallSelectedMallParams synchronously, and
 * setSelectedMall takes that same type and reports asynchronously through IMallStorageEvents, so a
 * value read from one can be passed straight to the other.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "Mall" ability: the typed calls its implementation answers.
 */
abstract class AbsMallAbility : AbsAbilityLifecycle() {
    abstract fun getSelectedMall(context: IAbilityContext): Result<MallSelectedMallParams, ErrorResult>

    abstract fun setSelectedMall(context: IAbilityContext, params: MallSelectedMallParams, callback: IMallStorageEvents)
}
//endregion
