/*
 * Registered under "Mtop" in Megability; each build returns a new MTopBaseAbility.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class MtopAbilityBuilder extends DefaultIAbilityBuilder {

    @Nullable
    @Override
    public IAbility build() {
        return new MTopBaseAbility();
    }
}
