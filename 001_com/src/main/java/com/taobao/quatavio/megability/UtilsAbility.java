/*
 * Serves a single "map2str" api that flattens the call's parameter map into a JSON string. Each
 * value's toString() becomes a string field, the object is serialized, and the text is returned
 * under "result" in a FinishResult. Any other api name gets "501" "apiNotFound".
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UtilsAbility  implements IAbility {
    @Override
    public @Nullable
    ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        iAbilityContext.getAbilityEnv().getContext();

        if("map2str".equalsIgnoreCase(api)){
            try{
                JSONObject jsonObject = new JSONObject();
                for(String key:map.keySet()){
                    try{
                        // A null value throws here and only that key is skipped; for example
                        // {"a":1,"b":null} yields "{\"a\":\"1\"}". Nested maps become their
                        // toString text, not nested objects.
                        jsonObject.put(key,map.get(key).toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                JSONObject object = new JSONObject();
                // The serialized string, not the JSONObject, is what callers receive under
                // "result".
                object.put("result",jsonObject.toJSONString());

                return new FinishResult(object,"result");
            }catch (Exception e){
                e.printStackTrace();
                // The outer catch covers failures outside the per-key handling and reports them as
                // "501" "unKnow".
                return new ErrorResult("501","unKnow",null);
            }

        }else{
            return new ErrorResult("501", "apiNotFound", null);
        }

    }
}
