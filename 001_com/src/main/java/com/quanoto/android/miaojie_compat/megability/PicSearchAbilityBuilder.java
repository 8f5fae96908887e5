/*
 * Builder that returns a new PicSearchAbility on each build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class PicSearchAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new PicSearchAbility();
    }
}
