/*
 * Builder that returns a new IMBaseAbility on each build, using the defaults.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class IMAbilityBuilder extends DefaultIAbilityBuilder {

    @Override
    public IAbility build() {
        return new IMBaseAbility();
    }
}
