/*
 * Builder that returns a new ScrollEventAbility on each build, so stored callbacks are per
 * instance.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class ScrollEventAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new ScrollEventAbility();
    }
}
