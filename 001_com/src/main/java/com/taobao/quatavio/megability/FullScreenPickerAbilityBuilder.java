/*
 * Builds a new FullScreenPickerAbility for the ability registry on every build call.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class FullScreenPickerAbilityBuilder extends DefaultIAbilityBuilder {

    @Nullable
    @Override
    public IAbility build() {
        return new FullScreenPickerAbility();
    }
}
