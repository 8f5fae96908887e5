/*
 * Hands the framework a new LocalPushBaseAbility instance on every build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class LocalPushAbilityBuilder extends DefaultIAbilityBuilder {

    @Override
    public IAbility build() {
        return new LocalPushBaseAbility();
    }
}
