/*
 * Gives the ability registry a fresh HalfScreenBaseAbility each time build is called.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class HalfScreenAbilityBuilder extends DefaultIAbilityBuilder {
    @Nullable
    @Override
    public IAbility build() {
        return new HalfScreenBaseAbility();
    }
}
