/*
 * Supplies the ability registry with a new AlertBaseAbility each time build is called.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class AlertAbilityBuilder extends DefaultIAbilityBuilder {
    @Nullable
    @Override
    public IAbility build() {
        return new AlertBaseAbility();
    }
}
