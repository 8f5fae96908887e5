/*
 * Builder that returns a new PrivacyAbility on each build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class PrivacyAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new PrivacyAbility();
    }
}
