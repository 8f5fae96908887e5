/*
 * Builder for an ability that answers only the "refresh" API, matched case-insensitively, by
 * finishing the callback with an empty result map.
 */
package com.quanoto.android.megability_kit.oldAbility;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.megability_kit.oldAbility.DefaultIAbilityBuilder;

import java.util.HashMap;
import java.util.Map;

public class EnableRefreshAbilityBuilder extends DefaultIAbilityBuilder {

    private static final String API_REFRESH = "refresh";

    public IAbility build() {
        return new EnableRefreshAbility();
    }

    public class EnableRefreshAbility implements IAbility {
        public ExecuteResult execute(String api, IAbilityContext iAbilityContext, Map<String, ?> map, final AbilityCallback abilityCallback) {
            iAbilityContext.getAbilityEnv().getContext();
            if (API_REFRESH.equalsIgnoreCase(api)) {
                Map<String, Object> resultMap = new HashMap<>();
                // The reply goes through finishCallback and the method returns null, so callers
                // get the outcome from the callback rather than from the return value.
                abilityCallback.finishCallback(new FinishResult(resultMap, "result"));
                return null;
            }
            // Any other api, for example "reload", gets error code "501" with the message
            // "apiNotFound".
            return new ErrorResult("501", "apiNotFound", null);
        }
    }
}
