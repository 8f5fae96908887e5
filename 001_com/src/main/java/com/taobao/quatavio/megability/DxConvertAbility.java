/*
 * Forwards a call to another registered ability. The method parameter names the group, interface
 * names the API, and the nested params object becomes that ability's parameters. The target
 * builder is looked up in the shared AbilityHub, built, and executed with the same context and
 * callback, so its result is returned unchanged. The incoming name is not used. A missing group,
 * API, builder or built ability each gives a 501 error.
 */
package com.taobao.quatavio.megability;

import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.builder.IAbilityBuilder;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DxConvertAbility implements IAbility {
    public static final long SHSMEGAFORWARD = 2353112410231984043L;

    @Override
    public @Nullable ExecuteResult execute(@NotNull String name, @NotNull IAbilityContext abilityContext, @NotNull Map<String, ?> params, @NotNull AbilityCallback callback) {
        String group = (String) params.get("method");
        String apiName = (String) params.get("interface");
        JSONObject paramsJsonObject = (JSONObject) params.get("params");

        if (!TextUtils.isEmpty(group) && !TextUtils.isEmpty(apiName)) {
            Map<String, Object> params_ = new HashMap<>();
            try {
                if (paramsJsonObject != null) {

                    for (String key : paramsJsonObject.keySet()) {
                        // Empty keys and null values are dropped, so the target never receives a
                        // null value or an empty key.
                        if (TextUtils.isEmpty(key)) continue;
                        Object object = paramsJsonObject.get(key);
                        if (object == null) continue;
                        params_.put(key, object);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            IAbilityBuilder abilityBuilder = AbilityHubStorage.getAbilityHub().get(group, apiName, "");
            if (abilityBuilder == null) return new ErrorResult("501", "apiNotFound", null);
            IAbility ability = abilityBuilder.build();
            if (ability == null) return new ErrorResult("501", "apiNotFound", null);
            return ability.execute(apiName, abilityContext, params_, callback);
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
