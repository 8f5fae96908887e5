/*
 * Validates the "report" API and passes it on to JulangReportManager, answering synchronously with
 * a 400 error, a 501 for any other name, or an empty FinishResult on success.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;

import java.util.Map;

public class JulangBaseAbility implements IAbility {

    @Override
    public ExecuteResult execute(String apiName, IAbilityContext abilityContext, Map<String, ?> data, AbilityCallback abilityCallback) {
        if ("report".equalsIgnoreCase(apiName)) {
            try {
                Object t = data.get("type");
                String source = (String) data.get("source");
                // type is required and must arrive boxed as an Integer; a Long, or a Double such
                // as 1.0, is rejected with 400 rather than converted.
                if (null == t) {
                    return new ErrorResult("400", "参数 type 不能为空", null);
                }
                if (!(t instanceof Integer)) {
                    return new ErrorResult("400", "参数 type 类型需为数值型", null);
                }
                // An empty or missing source goes to the one-argument report, which supplies
                // "miaojie" as the source.
                if (TextUtils.isEmpty(source)) {
                    JulangReportManager.report((int) t);
                } else {
                    JulangReportManager.report((int) t, source);
                }
            } catch (NumberFormatException e) {
                return new ErrorResult("400", "参数 type 需要为int型", null);
            }
        } else {
            return new ErrorResult("501", "apiNotFound", null);
        }
        // Success finishes the call at once.
        return new FinishResult(null, "result");
    }
}
