/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

/**
 * An ability: answers calls of its APIs by name. A non-null result is the answer at once; null
 * means the answer (or several) comes later through the callback.
 */
public interface IAbility {
    ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback callback);
}
