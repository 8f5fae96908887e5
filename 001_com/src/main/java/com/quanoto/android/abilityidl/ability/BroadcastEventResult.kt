/*
 * Payload of each onEvent callback, holding an optional detail map.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class BroadcastEventResult : IAbilityResult {
    @JvmField var detail: Map<String, Any?>? = null
}
