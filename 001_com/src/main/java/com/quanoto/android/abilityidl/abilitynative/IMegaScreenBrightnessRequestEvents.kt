/*
 * Brightness data is a no-op unless onData is overridden, so implementers need not handle it.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IScreenBrightnessRequestEvents
import com.quanoto.android.abilityidl.ability.ScreenSetBrightnessParams

interface IMegaScreenBrightnessRequestEvents: IScreenBrightnessRequestEvents {

    override fun onData(result: ScreenSetBrightnessParams) {
        // 写入默认实现

    }

    /**
     * This super call needs IScreenBrightnessRequestEvents to supply a body.
     */
    override fun onError(result: ErrorResult) {
        // 写入默认实现
        super.onError(result)
    }

}
