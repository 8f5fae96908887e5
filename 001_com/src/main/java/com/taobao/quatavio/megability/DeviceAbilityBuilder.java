/*
 * Gives the ability registry a new DeviceBaseAbility each time build is called.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;

import org.jetbrains.annotations.Nullable;

public class DeviceAbilityBuilder extends DefaultIAbilityBuilder{
    @Nullable
    @Override
    public IAbility build() {
        return new DeviceBaseAbility();
    }
}
