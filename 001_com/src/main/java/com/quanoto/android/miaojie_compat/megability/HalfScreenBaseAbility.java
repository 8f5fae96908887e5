/*
 * Ability whose execute rejects every call with a 501 apiNotFound error, whatever api, context,
 * params or callback it is given, and never uses the callback.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;

import java.util.HashMap;
import java.util.Map;

public class HalfScreenBaseAbility implements IAbility {

    private static final Map<Context, String> keys = new HashMap<>();

    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback abilityCallback) {
        return new ErrorResult("501", "apiNotFound", null);
    }
}
