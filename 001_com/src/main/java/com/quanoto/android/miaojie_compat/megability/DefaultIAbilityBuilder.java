/*
 * Base builder with fixed answers: it accepts every api name, gives no API specs (null), and
 * reports lifecycle code 3 and thread mode 1, so subclasses only need to supply build().
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.builder.ApiSpec;
import com.alibaba.ability.builder.IAbilityBuilder;

import java.util.Map;

public abstract class DefaultIAbilityBuilder implements IAbilityBuilder {


    @Override
    public boolean canIUse(String apiName) {

        return true;
    }

    @Override
    public Map<String, ApiSpec> getApiSpecs() {

        return null;
    }

    @Override
    public int getLifeCycle() {

        return 3;
    }

    @Override
    public int getApiThreadMode(String apiName) {

        return 1;
    }

}
