package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Image info callback. The result reports width, height, path, orientation, type and size, with
 * orientation and type given as strings.
 */
interface IPhotoRequestImageInfoEvents : IAbilityCallback {

    /**
     * 动作已完成时的回调
     * @param result 
     * {
     *    width: number
     *    // 图片宽度
     *    
     *    height: number
     *    // 图片高度
     *    
     *    path: string
     *    // 图片路径
     *    
     *    orientation: string
     *    // 图片方向
     *    
     *    type: string
     *    // 图片类型
     *    
     *    size: number
     *    // 图片大小
     * }
     */
    public fun onImageInfoResult(
        result: PhotoRequestImageInfoResult
    )

}
