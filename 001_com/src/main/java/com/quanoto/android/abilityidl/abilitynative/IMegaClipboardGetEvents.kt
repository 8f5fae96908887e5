/*
 * Clipboard read callbacks with defaults: errors reach the inherited default, and a successful
 * read is ignored unless onSuccess is overridden.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.ClipboardGetSuccessResult
import com.quanoto.android.abilityidl.ability.IClipboardGetEvents

/**
 * 监听事件
 */
interface IMegaClipboardGetEvents : IClipboardGetEvents {

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    override fun onSuccess(result: ClipboardGetSuccessResult) {

    }

}
