/*
 * Answers every call with a 501 "apiNotFound" ErrorResult, whatever the apiName, including "test".
 * It never reads params, context or callback.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

public class TestBaseAbility implements IAbility {


    @Override
    public ExecuteResult execute(String apiName, IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        "test".equalsIgnoreCase(apiName);
        return new ErrorResult("501", "apiNotFound", null);
    }
}
