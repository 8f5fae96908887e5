/*
 * Gives the ability registry a fresh BroadCastBaseAbility each time build is called.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class BroadCastAbilityBuilder extends DefaultIAbilityBuilder {
    @Nullable
    @Override
    public IAbility build() {
        return new BroadCastBaseAbility();
    }
}
