/*
 * Returns a new UnionPayAbility each time build() is called, overriding DefaultIAbilityBuilder.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class UnionPayAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new UnionPayAbility();
    }
}
