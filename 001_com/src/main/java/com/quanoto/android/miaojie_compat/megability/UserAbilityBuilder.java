/*
 * Returns a new UserBaseAbility each time build() is called, overriding DefaultIAbilityBuilder.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class UserAbilityBuilder extends DefaultIAbilityBuilder {

    @Override
    public IAbility build() {
        return new UserBaseAbility();
    }

}
