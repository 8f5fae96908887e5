/*
 * Receives an ImageBrowserResult through onCallBack when the browser page closes; errors are
 * reported through onError as an ErrorResult.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IImageBrowserEvent : IAbilityCallback {
    /**
     * 关闭碎片页面的回调
     *
     */
    fun onCallBack(result: ImageBrowserResult)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
