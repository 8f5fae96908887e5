/*
 * Builder that returns a new ScanBaseAbility from each build call, so no instance is shared.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class ScanAbilityBuilder extends DefaultIAbilityBuilder {

    @Nullable
    @Override
    public IAbility build() {
        return new ScanBaseAbility();
    }
}
