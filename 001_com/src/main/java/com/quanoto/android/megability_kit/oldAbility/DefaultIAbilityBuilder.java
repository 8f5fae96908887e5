/*
 * Gives IAbilityBuilder default answers, so a subclass only has to supply build(). It reports null
 * API specs, treats every API name as usable, and returns lifecycle 3 and thread mode 1.
 */
package com.quanoto.android.megability_kit.oldAbility;

import com.alibaba.ability.builder.ApiSpec;
import com.alibaba.ability.builder.IAbilityBuilder;

import java.util.Map;

/**
 * 缺省实现IAbilityBuilder抽象类
 */
public abstract class DefaultIAbilityBuilder implements IAbilityBuilder {
    @Override
    public Map<String, ApiSpec> getApiSpecs() {
        return null;
    }

    @Override
    public boolean canIUse(String s) {
        return true;
    }

    @Override
    public int getLifeCycle() {
        return 3;
    }

    @Override
    public int getApiThreadMode(String s) {
        return 1;
    }
}
