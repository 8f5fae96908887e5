/*
 * Hands the framework a new ImageAbility instance on every build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class ImageAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new ImageAbility();
    }
}
