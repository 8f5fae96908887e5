/*
 * Returns a new UserTrackBaseAbility each time build() is called, overriding
 * DefaultIAbilityBuilder.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class UserTrackAbilityBuilder extends DefaultIAbilityBuilder {

    @Override
    public IAbility build() {
        return new UserTrackBaseAbility();
    }
}
