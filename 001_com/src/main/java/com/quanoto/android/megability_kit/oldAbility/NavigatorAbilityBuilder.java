/*
 * Builder that returns a new NavigatorAbility on each build call.
 */
package com.quanoto.android.megability_kit.oldAbility;

import com.alibaba.ability.IAbility;
import com.quanoto.android.megability_kit.oldAbility.DefaultIAbilityBuilder;

public class NavigatorAbilityBuilder extends DefaultIAbilityBuilder {
    public NavigatorAbilityBuilder() {
    }

    public IAbility build() {
        return new NavigatorAbility();
    }
}
