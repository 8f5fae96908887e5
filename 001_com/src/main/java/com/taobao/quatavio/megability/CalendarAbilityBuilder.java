/*
 * Hands the ability registry a new CalendarBaseAbility each time build is called.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class CalendarAbilityBuilder extends DefaultIAbilityBuilder{
    @Nullable
    @Override
    public IAbility build() {
        return new CalendarBaseAbility();
    }
}
