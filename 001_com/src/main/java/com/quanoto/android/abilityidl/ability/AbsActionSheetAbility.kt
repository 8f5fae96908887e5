package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "actionSheet" ability: the typed calls its implementation answers.
 */
abstract class AbsActionSheetAbility : AbsAbilityLifecycle() {
    /**
     * Shows the sheet; the chosen item or a cancel comes back through callback.
     */
    abstract fun show(context: IAbilityContext, params: ActionSheetShowParams, callback: IActionSheetShowEvents)

    /**
     * Hides the sheet shown last.
     */
    abstract fun hide(context: IAbilityContext, callback: IAbilityCallback)
}
//endregion
