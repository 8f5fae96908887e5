/*
 * Creates a new Toast instance on every build call and stores a mutable lifecycle value, starting
 * at 3, that getLifeCycle returns.
 */
package com.alibaba.ability.Builder

import com.alibaba.ability.Ability.Toast
import com.alibaba.ability.IAbility
import com.alibaba.ability.builder.IAbilityBuilder

class ToastAbilityBuilder : IAbilityBuilder {
    private var lifeCycle = 3

    override fun build(): IAbility? {
        return Toast()
    }

    override fun getLifeCycle(): Int {
        return lifeCycle
    }

    override fun setLifeCycle(lifeCycle: Int) {
        this.lifeCycle = lifeCycle
    }
}
