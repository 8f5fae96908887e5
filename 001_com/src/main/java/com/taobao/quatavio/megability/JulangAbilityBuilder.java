/*
 * Supplies the report ability: build returns a new JulangBaseAbility on each call.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class JulangAbilityBuilder extends DefaultIAbilityBuilder {
    @Nullable
    @Override
    public IAbility build() {
        return new JulangBaseAbility();
    }
}
