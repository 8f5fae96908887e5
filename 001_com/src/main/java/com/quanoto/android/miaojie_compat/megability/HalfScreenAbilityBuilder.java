/*
 * Builder that returns a new HalfScreenBaseAbility on each build, using the default builder
 * settings.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class HalfScreenAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new HalfScreenBaseAbility();
    }
}
