/*
 * Toast close results are ignored by default; override onClose to act on them.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IToastEvents
import com.quanoto.android.abilityidl.ability.ToastCloseResult

interface IMegaToastEvents: IToastEvents {

    override fun onClose(result: ToastCloseResult) {
        // 写入默认实现

    }

    /**
     * Errors defer to IToastEvents' default.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
