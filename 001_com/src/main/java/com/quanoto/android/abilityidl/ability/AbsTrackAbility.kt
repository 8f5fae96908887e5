/*
 * Declares the three abstract tracking calls an implementation must supply. Each is synchronous:
 * it takes its own params type and must return a Result at once, because no callback is passed.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "Track" ability: the typed calls its implementation answers.
 */
abstract class AbsTrackAbility : AbsAbilityLifecycle() {
    abstract fun commitEvent(context: IAbilityContext, params: TrackCommitEventParams): Result<Any, ErrorResult>

    abstract fun updateCurSPM(context: IAbilityContext, params: TrackUpdateSPMParams): Result<Any, ErrorResult>

    abstract fun updatePageProperties(context: IAbilityContext, params: TrackUpdatePageParams): Result<Any, ErrorResult>
}
//endregion
