/*
 * Builder that returns a new UserTrackBaseAbility from each build call, one instance per build.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class UserTrackAbilityBuilder extends DefaultIAbilityBuilder {

    @Nullable
    @Override
    public IAbility build() {
        return new UserTrackBaseAbility();
    }
}
