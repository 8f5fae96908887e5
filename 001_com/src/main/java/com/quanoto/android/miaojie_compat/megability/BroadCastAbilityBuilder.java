/*
 * Builder that creates one BroadCastBaseAbility lazily and returns that same instance on every
 * later build, so stored subscriptions and the bus registration persist across builds.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class BroadCastAbilityBuilder extends DefaultIAbilityBuilder {
    private BroadCastBaseAbility broadCastBaseAbility = null;

    @Override
    public IAbility build() {
        if (broadCastBaseAbility == null) {
            broadCastBaseAbility = new BroadCastBaseAbility();
        }
        return broadCastBaseAbility;
    }

}
