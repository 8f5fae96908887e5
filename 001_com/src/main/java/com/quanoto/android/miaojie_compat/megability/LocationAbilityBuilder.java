/*
 * Hands the framework a new LocationBaseAbility instance on every build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class LocationAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new LocationBaseAbility();
    }
}
