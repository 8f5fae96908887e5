/*
 * Compression results are ignored unless onCompressResult is overridden, so implementers may
 * handle only errors.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IPhotoCompressEvents
import com.quanoto.android.abilityidl.ability.PhotoCompressResult

interface IMegaPhotoCompressEvents: IPhotoCompressEvents {

    override fun onCompressResult(result: PhotoCompressResult) {
        // 写入默认实现

    }

    /**
     * Calls IPhotoCompressEvents' default, which must exist for this to compile.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
