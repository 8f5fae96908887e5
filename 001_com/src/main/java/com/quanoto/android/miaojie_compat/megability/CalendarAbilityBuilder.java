/*
 * Builder that returns a new CalendarBaseAbility on each build, using the default builder
 * settings.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class CalendarAbilityBuilder extends DefaultIAbilityBuilder {

    @Override
    public IAbility build() {
        return new CalendarBaseAbility();
    }
}
