/* Stand-in for the app's legacy ability module (com.quanoto.android.megability_legacy.CanIUseBuilder), not in the tree: the "canIUse" ability asks the installed hub. See README. */
package com.quanoto.android.megability_legacy;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.builder.IAbilityBuilder;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.hub.IAbilityHub;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the "canIUse" ability: it answers {"result": true} when the ability named by the
 * parameter "ability" (or "name") is registered in the installed hub and, when "api" is given,
 * that API may be called.
 */
public class CanIUseBuilder implements IAbilityBuilder {

    @Override
    public IAbility build() {
        return new IAbility() {
            @Override
            public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
                Object name = params == null ? null : params.get("ability");
                if (name == null && params != null) {
                    name = params.get("name");
                }
                Object apiName = params == null ? null : params.get("api");
                boolean usable = false;
                IAbilityHub hub = AbilityHubStorage.getAbilityHub();
                if (hub != null && name != null) {
                    IAbilityBuilder builder = hub.get(String.valueOf(name), null, "");
                    usable = builder != null && (apiName == null || builder.canIUse(String.valueOf(apiName)));
                }
                Map<String, Object> data = new HashMap<>();
                data.put("result", usable);
                return new FinishResult(data, "result");
            }
        };
    }
}
