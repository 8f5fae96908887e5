/*
 * Extends IAbilityCallback with success and failure callbacks, each taking its own type:
 * SharePannelPlatformsResult or SharePannelPlatformsFailure.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ISharePannelPlatformEvents : IAbilityCallback {

    public fun onSuccess(
        result: SharePannelPlatformsResult
    )

    public fun onFailure(
        result: SharePannelPlatformsFailure
    )

}
