/*
 * Save-to-album completion is a no-op by default; implementers override onFinish to act on the
 * result.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IPhotoSaveToAlbumFinishEvents
import com.quanoto.android.abilityidl.ability.PhotoSaveToAlbumFinishResult

interface IMegaPhotoSaveToAlbumFinishEvents: IPhotoSaveToAlbumFinishEvents {

    override fun onFinish(result: PhotoSaveToAlbumFinishResult) {
        // 写入默认实现

    }

    /**
     * Unlike onFinish, errors are not swallowed here but passed to the parent's default.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
