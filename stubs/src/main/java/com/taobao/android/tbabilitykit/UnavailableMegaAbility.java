/* Stand-in for the ability kit (com.taobao.android.tbabilitykit): the common base of its Mega abilities that have no engine behind them in this build. See README. */
package com.taobao.android.tbabilitykit;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

/** Every API answers "ability not found" at once; the callback is never called. */
public abstract class UnavailableMegaAbility implements IAbility {
    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        return ErrorResult.StandardError.abilityNotFound(getClass().getSimpleName() + "." + api + " is not available");
    }
}
