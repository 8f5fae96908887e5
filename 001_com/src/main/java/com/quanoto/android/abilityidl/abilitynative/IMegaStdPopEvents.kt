/*
 * Popup close events are ignored by default; the close data arrives as a map with nullable values.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IStdPopEvents

interface IMegaStdPopEvents: IStdPopEvents {

    override fun onClose(result: Map<String, Any?>) {
        // 写入默认实现

    }

    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
