/*
 * Builder that returns a new StatusbarBaseAbility from each build call, one per request.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class StatusbarAbilityBuilder extends DefaultIAbilityBuilder {

    @Nullable
    @Override
    public IAbility build() {
        return new StatusbarBaseAbility();
    }
}
