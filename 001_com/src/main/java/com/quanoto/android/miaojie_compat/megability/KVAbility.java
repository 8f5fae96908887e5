/*
 * Reads and writes string values in MegaKVStorage for the "write" and "get" APIs, always under the
 * single biz code DX_MMKV_BIZCODE, so both APIs share one namespace. Each call answers
 * synchronously with a FinishResult, or with a 500 error when the context is null or the
 * parameters cannot be used.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储
 */
public class KVAbility implements IAbility {

    private final static String DX_MMKV_BIZCODE = "DX_MMKV_BIZCODE";

    @Override
    public ExecuteResult execute(String apiName, IAbilityContext abilityContext, Map<String, ?> data, AbilityCallback abilityCallback) {

        Context context = abilityContext.getAbilityEnv().getContext();
        if ("write".equalsIgnoreCase(apiName)) {

            // The context is only checked for null and not used further, so a null context stops
            // the call before storage is touched.
            if (context == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            //write(Key, Value)
            try {
                String key = (String) data.get("key");
                String value = (String) data.get("value");
                // A missing value makes value.toString() throw, and a non-string key or value
                // throws on the cast; both end in the 500 parse error.
                MegaKVStorage.createInstance().setItem(DX_MMKV_BIZCODE, key, value.toString());
                Map<String, Object> map = new HashMap<>();
                // Reports true whenever setItem returns without throwing.
                map.put("result", true);
                return new FinishResult(map, "result");
            } catch (Exception e) {
                e.printStackTrace();
                return new ErrorResult("500", "参数解析错误", null);
            }

        } else if ("get".equalsIgnoreCase(apiName)) {

            if (context == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            //read(Key)
            try {
                String key = (String) data.get("key");

                Map<String, Object> map = new HashMap<>();

                // The stored value is returned under "result"; an exception from getItem or
                // getData ends in the 500 error below.
                String result = MegaKVStorage.createInstance().getItem(DX_MMKV_BIZCODE, key).getData();

                map.put("result", result);
                return new FinishResult(map, "result");
            } catch (Exception e) {
                e.printStackTrace();
                return new ErrorResult("500", "参数解析错误", null);
            }
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
