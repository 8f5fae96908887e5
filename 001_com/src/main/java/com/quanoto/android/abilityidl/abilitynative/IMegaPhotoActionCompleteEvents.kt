/*
 * Photo-action success and cancel are no-ops by default; implementers override only the outcomes
 * they handle.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IPhotoActionCompleteEvents
import com.quanoto.android.abilityidl.ability.PhotoSuccessResult

interface IMegaPhotoActionCompleteEvents: IPhotoActionCompleteEvents {

    override fun onSuccess(result: PhotoSuccessResult) {
        // 写入默认实现

    }

    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

     /**
      * Takes no result, unlike the other callbacks here.
      */
     override fun onCancel() {
    }

}
