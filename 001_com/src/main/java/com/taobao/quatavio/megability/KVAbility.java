/*
 * Exposes write, get and increment on a String key-value store reached through MMKVHelper. All
 * three use the fixed business code DX_MMKV_BIZCODE and the same false flag. Each branch first
 * requires a non-null context from the ability environment and answers synchronously. Any
 * exception inside a branch is printed and turned into a 500 error.
 */
package com.taobao.quatavio.megability;

import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.quatavio.db.MMKVHelper;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KVAbility  implements IAbility {

    /**
     * Every key this ability touches shares one namespace under this business code.
     */
    private static final String DX_MMKV_BIZCODE="DX_MMKV_BIZCODE";

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {

        Context context = iAbilityContext.getAbilityEnv().getContext();
        if ("write".equalsIgnoreCase(api)) {

            if (context == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            try {
                String key = (String) map.get("key");
                String value = (String) map.get("value");
                // A non-String key or value throws ClassCastException on the casts above and
                // returns the 500 error.
                MMKVHelper.put(DX_MMKV_BIZCODE,false,key,value);
                Map<String, Object> result=new HashMap<>();
                result.put("result",true);
                return new FinishResult(result, "result");
            } catch (Exception e) {
                e.printStackTrace();
                return new ErrorResult("500", "参数解析错误", null);
            }

        }else if ("get".equalsIgnoreCase(api)) {

            if (context == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            try {
                String key = (String) map.get("key");
                // A missing key reads back as the empty-string default.
                String result = MMKVHelper.get(DX_MMKV_BIZCODE, false,key, "");

                Map<String, Object> mResult=new HashMap<>();
                mResult.put("result",result);
                return new FinishResult(mResult, "result");
            } catch (Exception e) {
                e.printStackTrace();
                return new ErrorResult("500", "参数解析错误", null);
            }

        }else if ("increment".equalsIgnoreCase(api)) {

            if (context == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            try {
                String key = (String) map.get("key");
                // A missing key yields "", so parseInt throws and increment returns the 500 error
                // instead of starting at zero. A stored "41" is written back as "42", and
                // "2147483647" wraps to "-2147483648".
                String value=MMKVHelper.get(DX_MMKV_BIZCODE,false,key,"");
                int intV=Integer.parseInt(value);
                intV++;
                value=String.valueOf(intV);

                MMKVHelper.put(DX_MMKV_BIZCODE, false,key, value);

                Map<String, Object> mResult=new HashMap<>();
                // Unlike write and get, increment answers with an empty map and does not return
                // the new value.
                return new FinishResult(mResult, "result");

            } catch (Exception e) {
                e.printStackTrace();
                return new ErrorResult("500", "参数解析错误", null);
            }

        }

        return new ErrorResult("501","apiNotFound",null);
    }
}
