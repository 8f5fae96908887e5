/*
 * Extends IAbilityCallback with one success callback; no failure path is declared, and its
 * PhotoTakeFromScreenSuccessResult holds an Android image link.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPhotoTakeFromScreenCompeletedEvents : IAbilityCallback {

    /**
     * 动作执行完成回调
     * @param result 
     * {
     *    android_url: string
     *    // 安卓图片链接
     * }
     */
    public fun onSuccess(
        result: PhotoTakeFromScreenSuccessResult
    )

}
