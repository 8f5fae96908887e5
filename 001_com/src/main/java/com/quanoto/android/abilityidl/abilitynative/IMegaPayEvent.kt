/*
 * Pay completion is ignored by default, letting an implementer override onComplete alone.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IPayEvent
import com.quanoto.android.abilityidl.ability.PayCompleteResult

interface IMegaPayEvent: IPayEvent {

    override fun onComplete(result: PayCompleteResult) {
        // 写入默认实现

    }

    /**
     * This super call compiles only because IPayEvent provides a body.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
