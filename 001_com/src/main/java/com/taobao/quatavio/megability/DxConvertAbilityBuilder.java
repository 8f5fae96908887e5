/*
 * Supplies a new DxConvertAbility to the ability registry whenever build is called.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class DxConvertAbilityBuilder extends DefaultIAbilityBuilder {

    @Nullable
    @Override
    public IAbility build() {
        return new DxConvertAbility();
    }
}
