package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IUploadServiceUploaderEvents
import com.quanoto.android.abilityidl.ability.UploadServiceProgressResult
import com.quanoto.android.abilityidl.ability.UploadServiceCompleteResult

/**
 * The native form of [IUploadServiceUploaderEvents]: every event has an empty default, so a caller overrides only the
 * events it handles.
 */
interface IMegaUploadServiceUploaderEvents : IUploadServiceUploaderEvents {
    override fun onCancel() {
    }

    override fun onProgress(result: UploadServiceProgressResult) {
    }

    override fun onComplete(result: UploadServiceCompleteResult) {
    }

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
