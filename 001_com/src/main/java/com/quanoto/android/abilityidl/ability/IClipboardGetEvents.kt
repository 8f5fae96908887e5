/*
 * Receives the result of reading the clipboard: onSuccess gets a ClipboardGetSuccessResult, and a
 * failed read is reported through onError.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IClipboardGetEvents : IAbilityCallback {
    /**
     * 成功回调
     *
     */
    fun onSuccess(result: ClipboardGetSuccessResult)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
