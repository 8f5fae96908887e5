/*
 * Supplies a new DXAbility to the ability registry whenever build is called; the constructor does
 * nothing.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class DXAbilityBuilder extends DefaultIAbilityBuilder{

    public DXAbilityBuilder() {
    }

    @Nullable
    @Override
    public IAbility build() {
        return new DXAbility();
    }

}
