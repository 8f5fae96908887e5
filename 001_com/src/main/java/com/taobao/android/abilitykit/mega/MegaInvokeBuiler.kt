/*
 * Builds abilities of class T through AbilityBuilder, always passing the value 4 to its base
 * constructor.
 */
package com.taobao.android.abilitykit.mega

import com.alibaba.ability.IAbility
import com.alibaba.ability.builder.AbilityBuilder

class MegaInvokeBuiler<T : IAbility>(
        abilityClass: Class<T>
) : AbilityBuilder<T>(abilityClass,
        4) {
}
