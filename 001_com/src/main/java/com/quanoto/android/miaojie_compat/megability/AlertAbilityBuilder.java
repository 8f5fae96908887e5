/*
 * Builder that returns a new AlertBaseAbility on each build, keeping DefaultIAbilityBuilder's
 * defaults.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class AlertAbilityBuilder extends DefaultIAbilityBuilder {

    @Override
    public IAbility build() {
        return new AlertBaseAbility();
    }
}
