/*
 * Returns a new PrivacyAbility instance from every build() call, never a shared one.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class PrivacyAbilityBuilder extends DefaultIAbilityBuilder {

    @Nullable
    @Override
    public IAbility build() {
        return new PrivacyAbility();
    }
}
