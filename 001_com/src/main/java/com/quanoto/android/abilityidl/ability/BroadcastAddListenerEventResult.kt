/*
 * Payload of the onAdd callback, carrying the listener's id, which may be null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class BroadcastAddListenerEventResult : IAbilityResult {
    @JvmField var listenerId: String? = null
}
