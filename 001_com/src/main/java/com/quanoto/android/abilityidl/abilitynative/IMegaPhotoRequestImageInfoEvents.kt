/*
 * Image-info results are dropped by default, so implementers override onImageInfoResult only when
 * they need the data.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IPhotoRequestImageInfoEvents
import com.quanoto.android.abilityidl.ability.PhotoRequestImageInfoResult

interface IMegaPhotoRequestImageInfoEvents: IPhotoRequestImageInfoEvents {

    override fun onImageInfoResult(result: PhotoRequestImageInfoResult) {
        // 写入默认实现

    }

    /**
     * Errors pass to the parent interface's default body.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
