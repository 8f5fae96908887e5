/*
 * Hands the framework a new KVAbility instance on every build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class KVAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new KVAbility();
    }
}
