/*
 * Handles only "map2str", which turns the params map into a fastjson JSON string and returns it
 * under "result". Other names get 501.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class UtilsAbility implements IAbility {
    @Override
    public ExecuteResult execute(String apiName, IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        context.getAbilityEnv().getContext();
        if ("map2str".equalsIgnoreCase(apiName)) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Each value is stored as its toString(), so {n=5} gives {"n":"5"}. A null value
                // throws inside the inner try and only that key is skipped, so {a=1, b=null}
                // yields {"a":"1"}.
                for (String key : params.keySet()) {
                    try {
                        jsonObject.put(key, params.get(key).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                JSONObject data = new JSONObject();
                data.put("result", jsonObject.toJSONString());
                return new FinishResult(data, "result");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when building the result throws, for example when params itself is null
            // and keySet() fails.
            return new ErrorResult("501", "unKnow", null);
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
