/*
 * Builder that returns a new TestBaseAbility from each build call.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class TestAbilityBuilder extends DefaultIAbilityBuilder {
    @Nullable
    @Override
    public IAbility build() {
        return new TestBaseAbility();
    }
}
