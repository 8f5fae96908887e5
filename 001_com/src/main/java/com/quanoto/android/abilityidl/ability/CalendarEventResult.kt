/*
 * Payload of calendar onEvent callbacks, carrying an optional message string.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class CalendarEventResult : IAbilityResult {
    @JvmField var msg: String? = null
}
