/*
 * Builder that returns a new PopTipAbility on each build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class PopTipBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new PopTipAbility();
    }
}
