/*
 * Key code creation callbacks with defaults, letting an implementer override only onEvent or
 * onError.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IKeyCodeCreateEvents
import com.quanoto.android.abilityidl.ability.KeyCodeCreateEventResult

interface IMegaKeyCodeCreateEvents : IKeyCodeCreateEvents {

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    /**
     * No-op default, so creation results are dropped unless overridden.
     */
    override fun onEvent(result: KeyCodeCreateEventResult) {

    }

}
