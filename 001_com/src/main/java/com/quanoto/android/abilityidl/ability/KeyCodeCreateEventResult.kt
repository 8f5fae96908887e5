/*
 * Result holder carrying one optional content string, null until set.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class KeyCodeCreateEventResult: IAbilityResult {
    var content: String? = null
}
