/*
 * Extends IAbilityCallback with one callback that delivers a PhotoCompressResult when the action
 * finishes, with no documented fields.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IPhotoCompressEvents : IAbilityCallback {

    /**
     * 动作已完成时的回调
     * @param result 
     * {
     *    
     * }
     */
    public fun onCompressResult(
        result: PhotoCompressResult
    )

}
