/*
 * Forwards report calls to JulangReportManager, and passes source along too when it is non-empty.
 * A missing type, or a type of any class other than Integer, returns a 400 error before anything
 * is reported. Otherwise the call finishes synchronously with a FinishResult carrying null data.
 */
package com.taobao.quatavio.megability;

import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.quatavio.downloadsource.JulangReportManager;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JulangBaseAbility implements IAbility {

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        if ("report".equalsIgnoreCase(api)) {
            try {
                Object typeObj = map.get("type");
                String source = (String) map.get("source");
                if (typeObj == null) {
                    return new ErrorResult("400", "参数 type 不能为空", null);
                } else if (typeObj instanceof Integer) {
                    int type = (int) typeObj;
                    if (TextUtils.isEmpty(source)) {
                        JulangReportManager.report(type);
                    } else {
                        JulangReportManager.report(type, source);
                    }
                } else {
                    return new ErrorResult("400", "参数 type 类型需为数值型", null);
                }
                return new FinishResult(null, "result");
            } catch (NumberFormatException e) {
                return new ErrorResult("400", "参数 type 需要为int型", null);
            }
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
