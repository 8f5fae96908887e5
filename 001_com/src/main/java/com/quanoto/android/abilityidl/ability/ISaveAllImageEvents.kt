/*
 * Extends IAbilityCallback with success and failure callbacks taking distinct types,
 * SaveAllImagesaveResult and SaveAllImagesaveFailure.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ISaveAllImageEvents : IAbilityCallback {

    public fun onSuccess(
        result: SaveAllImagesaveResult
    )

    public fun onFailure(
        result: SaveAllImagesaveFailure
    )

}
