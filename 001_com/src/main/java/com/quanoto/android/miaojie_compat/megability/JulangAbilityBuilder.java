/*
 * Hands the framework a new JulangBaseAbility instance on every build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class JulangAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new JulangBaseAbility();
    }
}
