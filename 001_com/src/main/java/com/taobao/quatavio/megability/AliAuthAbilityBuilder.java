/*
 * Builds a new AliAuthAbility for the ability registry on every call to build.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class AliAuthAbilityBuilder extends DefaultIAbilityBuilder {

    @Nullable
    @Override
    public IAbility build() {
        return new AliAuthAbility();
    }
}
