/*
 * Receives the outcome of an alert dialog through confirm, cancel and other callbacks, each given
 * an AlertConfirmInfo, plus onError for failures reported as an ErrorResult.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IAlertEvents : IAbilityCallback {
    /**
     * 确认回调
     *
     */
    fun onConfirm(result: AlertConfirmInfo)

    /**
     * 取消回调
     *
     */
    fun onCancel(result: AlertConfirmInfo)

    /**
     * 默认回调
     *
     */
    fun onOther(result: AlertConfirmInfo)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
