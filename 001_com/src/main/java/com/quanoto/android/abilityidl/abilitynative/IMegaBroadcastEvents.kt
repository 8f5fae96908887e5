/*
 * Broadcast callbacks with defaults: errors reach the inherited default, while received events and
 * listener-add results are dropped unless an implementer overrides them.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.BroadcastAddListenerEventResult
import com.quanoto.android.abilityidl.ability.BroadcastEventResult
import com.quanoto.android.abilityidl.ability.IBroadcastEvents

/**
 * 广播事件
 */
interface IMegaBroadcastEvents : IBroadcastEvents {

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    override fun onEvent(result: BroadcastEventResult) {

    }

    override fun onAdd(result: BroadcastAddListenerEventResult) {

    }

}
