/*
 * Extends IAbilityCallback with a single finish callback, whose PhotoSaveToAlbumFinishResult
 * carries the saved image's Android link as a string.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPhotoSaveToAlbumFinishEvents : IAbilityCallback {

    /**
     * 动作执行完成时回调
     * @param result 
     * {
     *    android_url: string
     *    // 安卓图片链接
     * }
     */
    public fun onFinish(
        result: PhotoSaveToAlbumFinishResult
    )

}
