/*
 * Ability whose execute rejects every call with code 501 and message apiNotFound, whatever API
 * name, context or parameters it receives. It never calls the callback and keeps no state.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TestBaseAbility implements IAbility {
    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String s, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        "test".equalsIgnoreCase(s);
        return new ErrorResult("501","apiNotFound", null);
    }
}
