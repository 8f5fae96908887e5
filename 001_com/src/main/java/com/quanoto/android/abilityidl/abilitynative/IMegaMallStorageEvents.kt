/*
 * Lets implementers of IMallStorageEvents override only the callbacks they need: success and fail
 * results are ignored by default.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IMallStorageEvents
import com.quanoto.android.abilityidl.ability.MallCommonResult

interface IMegaMallStorageEvents: IMallStorageEvents {

    override fun onSuccess(result: MallCommonResult) {
        // 写入默认实现

    }

    override fun onFail(result: MallCommonResult) {
        // 写入默认实现

    }

    /**
     * Defers to the inherited default body.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
