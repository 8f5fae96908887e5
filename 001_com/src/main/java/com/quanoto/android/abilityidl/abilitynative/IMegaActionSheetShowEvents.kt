/*
 * Action sheet callbacks with defaults: errors go to the base interface's own default, while
 * button actions and cancels do nothing unless overridden.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.ActionSheetShowActionResult
import com.quanoto.android.abilityidl.ability.IActionSheetShowEvents

/**
 * 按钮点击事件
 */
interface IMegaActionSheetShowEvents : IActionSheetShowEvents {

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    override fun onAction(result: ActionSheetShowActionResult) {

    }

    override fun onCancel() {

    }

}
