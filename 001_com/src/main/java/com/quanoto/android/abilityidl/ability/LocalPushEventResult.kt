/*
 * Event payload holding one nullable Boolean, exposed to Java as a public field.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class LocalPushEventResult: IAbilityResult {
    @JvmField var result: Boolean? = null
}
