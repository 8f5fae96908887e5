/*
 * Declares the calls of the hapticsEngine ability, all eleven asynchronous and all reporting
 * through a plain IAbilityCallback with no return value. Ten of them take only the context and
 * callback and differ just by name; vibrate alone also takes a params object.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "hapticsEngine" ability: the typed calls its implementation answers.
 */
abstract class AbsHapticsEngineAbility : AbsAbilityLifecycle() {
    abstract fun impactLight(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun impactMedium(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun impactHeavy(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun impactSoft(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun impactRigid(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun notificationSuccess(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun notificationWarning(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun notificationError(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun selectionChange(context: IAbilityContext, callback: IAbilityCallback)

    /**
     * The only call whose effect is shaped by a params object, HapticsEngineVibrateParams, rather
     * than by the method name alone.
     */
    abstract fun vibrate(context: IAbilityContext, params: HapticsEngineVibrateParams, callback: IAbilityCallback)

    /**
     * Takes no params, so its arguments cannot name a particular earlier call to stop.
     */
    abstract fun cancel(context: IAbilityContext, callback: IAbilityCallback)
}
//endregion
