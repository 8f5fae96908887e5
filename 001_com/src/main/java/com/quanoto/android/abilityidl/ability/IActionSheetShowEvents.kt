/*
 * Receives the outcome of showing an action sheet: onAction carries the chosen button's result,
 * onCancel takes no data, and onError reports failures.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IActionSheetShowEvents : IAbilityCallback {
    /**
     * 点击行为按钮回调
     *
     */
    fun onAction(result: ActionSheetShowActionResult)

    /**
     * 取消回调
     *
     */
    fun onCancel()

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
