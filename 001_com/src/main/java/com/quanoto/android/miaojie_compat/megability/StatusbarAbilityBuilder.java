/*
 * Builder that returns a new StatusbarBaseAbility on each build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class StatusbarAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new StatusbarBaseAbility();
    }
}
