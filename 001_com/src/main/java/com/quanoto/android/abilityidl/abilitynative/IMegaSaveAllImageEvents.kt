/*
 * Save-all-images success and failure both default to no-ops; an implementer overriding only one
 * silently drops the other outcome.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.ISaveAllImageEvents
import com.quanoto.android.abilityidl.ability.SaveAllImagesaveFailure
import com.quanoto.android.abilityidl.ability.SaveAllImagesaveResult

interface IMegaSaveAllImageEvents: ISaveAllImageEvents {

    override fun onSuccess(result: SaveAllImagesaveResult) {
        // 写入默认实现

    }

    override fun onFailure(result: SaveAllImagesaveFailure) {
        // 写入默认实现

    }

    /**
     * Errors, unlike failures, go on to the parent's default body.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
