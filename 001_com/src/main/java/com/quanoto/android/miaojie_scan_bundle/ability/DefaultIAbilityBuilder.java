/*
 * Gives fixed answers to the ability-builder contract, so a subclass only has to supply build().
 * It returns null API specs, lifecycle value 3, thread mode 1 for every API, and true for every
 * permission.
 */
package com.quanoto.android.miaojie_scan_bundle.ability;

import com.alibaba.ability.builder.ApiSpec;
import com.alibaba.ability.builder.IAbilityBuilder;

import java.util.Map;

public abstract class DefaultIAbilityBuilder implements IAbilityBuilder {

    @Override
    public Map<String, ApiSpec> getApiSpecs() {
        return null;
    }

    @Override
    public int getLifeCycle() {
        return 3;
    }

    @Override
    public int getApiThreadMode(String api) {
        return 1;
    }

    @Override
    public boolean canIUse(String permission) {
        return true;
    }
}
