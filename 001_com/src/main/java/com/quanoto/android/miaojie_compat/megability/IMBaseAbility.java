/*
 * Ability whose execute answers every api name with a 501 apiNotFound error; it ignores context
 * and params and never sends anything through the callback.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

/**
 * 会话和消息相关
 */
public class IMBaseAbility implements IAbility {
    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback abilityCallback) {
        return new ErrorResult("501","apiNotFound",null);
    }
}
