/*
 * Builder that returns a new DeviceBaseAbility on each build, using the defaults.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;

public class DeviceAbilityBuilder extends DefaultIAbilityBuilder {

    @Override
    public IAbility build() {
        return new DeviceBaseAbility();
    }
}
