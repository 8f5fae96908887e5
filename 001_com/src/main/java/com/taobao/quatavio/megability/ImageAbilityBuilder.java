/*
 * Supplies the image ability: build returns a new ImageAbility on each call.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class ImageAbilityBuilder extends DefaultIAbilityBuilder {
    @Nullable
    @Override
    public IAbility build() {
        return new ImageAbility();
    }
}
