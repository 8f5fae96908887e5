/*
 * Screen-capture success is ignored unless onSuccess is overridden, so implementers may handle
 * only errors.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IPhotoTakeFromScreenCompeletedEvents
import com.quanoto.android.abilityidl.ability.PhotoTakeFromScreenSuccessResult

interface IMegaPhotoTakeFromScreenCompeletedEvents: IPhotoTakeFromScreenCompeletedEvents {

    override fun onSuccess(result: PhotoTakeFromScreenSuccessResult) {
        // 写入默认实现

    }

    /**
     * Uses the default inherited from IPhotoTakeFromScreenCompeletedEvents.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
