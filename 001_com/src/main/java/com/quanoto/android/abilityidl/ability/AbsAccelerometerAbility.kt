package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "Accelerometer" ability: the typed calls its implementation answers (the hub's
 * setShakeListener and unsetShakeListener).
 */
abstract class AbsAccelerometerAbility : AbsAbilityLifecycle() {
    abstract fun setShakeListener(context: IAbilityContext, callback: IAccelerometerShakeListenerEvents)

    abstract fun unsetShakeListener(context: IAbilityContext, callback: IAbilityCallback)
}
//endregion
