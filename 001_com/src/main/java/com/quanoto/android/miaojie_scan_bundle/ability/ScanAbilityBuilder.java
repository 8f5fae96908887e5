/*
 * Inherits the fixed builder defaults and returns a new ScanBaseAbility on every build() call.
 */
package com.quanoto.android.miaojie_scan_bundle.ability;

import com.alibaba.ability.IAbility;

public class ScanAbilityBuilder extends DefaultIAbilityBuilder {
    @Override
    public IAbility build() {
        return new ScanBaseAbility();
    }
}
