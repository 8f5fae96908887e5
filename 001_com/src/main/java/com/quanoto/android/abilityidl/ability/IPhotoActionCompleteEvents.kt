/*
 * Extends IAbilityCallback with two photo action outcomes: onSuccess receives a
 * PhotoSuccessResult, while onCancel takes no argument and carries no data.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPhotoActionCompleteEvents : IAbilityCallback {

    /**
     * 动作执行完成时回调
     * @param result filePath:string 图片的临时文件路径
     */
    public fun onSuccess(
        result: PhotoSuccessResult
    )

    /**
     * 动作取消时回调
     */
    public fun onCancel(
    )

}
