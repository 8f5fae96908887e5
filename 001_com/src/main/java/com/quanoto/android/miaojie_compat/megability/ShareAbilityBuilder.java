/*
 * Builder that returns a new ShareBaseAbility on each build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class ShareAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new ShareBaseAbility();
    }
}
