/*
 * Builds a new HomeHeaderAbility on each call and keeps the inherited builder defaults.
 */
package com.quanoto.android.megability_kit.oldAbility;

import com.alibaba.ability.IAbility;

public class HomeHeaderBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new HomeHeaderAbility();
    }
}
