/*
 * Builder that returns a fresh ScrollEventAbility from each build call, so callback fields are
 * never shared between builds.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class ScrollEventAbilityBuilder extends DefaultIAbilityBuilder {

    @Nullable
    @Override
    public IAbility build() {
        return new ScrollEventAbility();
    }
}
