/*
 * Builds a new BroadcastAbilityWrapper around a fresh BroadcastAbility on each build call, and
 * keeps a lifecycle value that starts at 3 until setLifeCycle overwrites it.
 */
package com.alibaba.ability.Builder

import com.quanoto.android.abilityidl.ability.BroadcastAbilityWrapper
import com.quanoto.android.megability_broadcast_kit.BroadcastAbility
import com.alibaba.ability.IAbility
import com.alibaba.ability.builder.IAbilityBuilder

class BroadcastAbilityBuilder : IAbilityBuilder {
    private var lifeCycle = 3

    override fun build(): IAbility? {
        return BroadcastAbilityWrapper(BroadcastAbility())
    }

    override fun getLifeCycle(): Int {
        return lifeCycle
    }

    override fun setLifeCycle(lifeCycle: Int) {
        this.lifeCycle = lifeCycle
    }
}
