package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class AliAuthAbilityBuilder extends DefaultIAbilityBuilder {
    /**
     * Builds a fresh AliAuthAbility on each call, with nothing cached.
     */
    @Override
    public IAbility build() {
        return new AliAuthAbility();
    }
}
