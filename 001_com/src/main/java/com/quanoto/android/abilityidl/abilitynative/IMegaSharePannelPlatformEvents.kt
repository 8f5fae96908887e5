/*
 * Platform-list success and failure default to empty bodies, so an implementer overriding just
 * onSuccess silently ignores failures.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.ISharePannelPlatformEvents
import com.quanoto.android.abilityidl.ability.SharePannelPlatformsFailure
import com.quanoto.android.abilityidl.ability.SharePannelPlatformsResult

interface IMegaSharePannelPlatformEvents: ISharePannelPlatformEvents {

    override fun onSuccess(result: SharePannelPlatformsResult) {
        // 写入默认实现

    }

    override fun onFailure(result: SharePannelPlatformsFailure) {
        // 写入默认实现

    }

    /**
     * ErrorResult is handled apart from SharePannelPlatformsFailure and defers to the parent's
     * default.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
