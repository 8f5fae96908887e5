/* Stand-in for the ability kit's std pop ability (com.taobao.android.tbabilitykit.StdPopAbility): hands every call on to the app's own std pop kit; the pop kinds that kit lacks (DX, ultron, old weex) answer "ability not found". See README. */
package com.taobao.android.tbabilitykit;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.abilityidl.ability.StdPopAbilityWrapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Built by its class (AbilityBuilder). */
public class StdPopAbility implements IAbility {
    private static final Set<String> KIT_APIS = new HashSet<>(Arrays.asList("show", "showH5", "showWeex2", "showNative", "close", "changeSize"));

    private final IAbility kit = new StdPopAbilityWrapper(new com.quanoto.android.megability_stdpop_kit.StdPopAbility());

    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        if (!KIT_APIS.contains(api)) {
            return ErrorResult.StandardError.abilityNotFound("stdPop." + api + " is not available");
        }
        return kit.execute(api, context, params, callback);
    }
}
