/*
 * Declares the abstract calls a standard pop-up implementation must supply. The four show variants
 * take the same StdPopURLPopParams and report through IStdPopEvents. close and changeSize take
 * their own parameter types and answer through the plain IAbilityCallback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "stdPop" ability: the typed calls its implementation answers.
 */
abstract class AbsStdPopAbility : AbsAbilityLifecycle() {
    /**
     * All four show calls share this signature, so one params object fits any of them.
     */
    abstract fun show(context: IAbilityContext, params: StdPopURLPopParams, callback: IStdPopEvents)

    abstract fun showH5(context: IAbilityContext, params: StdPopURLPopParams, callback: IStdPopEvents)

    abstract fun showWeex2(context: IAbilityContext, params: StdPopURLPopParams, callback: IStdPopEvents)

    abstract fun showNative(context: IAbilityContext, params: StdPopURLPopParams, callback: IStdPopEvents)

    abstract fun close(context: IAbilityContext, params: StdPopCloseParams, callback: IAbilityCallback)

    abstract fun changeSize(context: IAbilityContext, params: StdPopChangeSizeParams, callback: IAbilityCallback)
}
//endregion
