/*
 * Supplies a new MTopBaseAbility to the ability framework on each build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class MtopAbilityBuilder extends DefaultIAbilityBuilder {

    @Override
    public IAbility build() {
        return new MTopBaseAbility();
    }
}
