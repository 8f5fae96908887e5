/*
 * Builder that returns a new SoundAbility on each build call.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class SoundAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new SoundAbility();
    }
}
