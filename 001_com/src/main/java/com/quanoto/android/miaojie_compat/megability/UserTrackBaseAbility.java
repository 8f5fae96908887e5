/*
 * Accepts "sendUTRecord" and "sendUTPV" in any letter case and answers both with an empty
 * FinishResult, without reading params or recording anything itself. Every other apiName gets a
 * 501 "apiNotFound" error.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;

import java.util.Map;

public class UserTrackBaseAbility implements IAbility {

    @Override
    public ExecuteResult execute(String apiName, IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        context.getAbilityEnv().getContext();
        if ("sendUTRecord".equalsIgnoreCase(apiName)) {
            return new FinishResult();
        }
        if ("sendUTPV".equalsIgnoreCase(apiName)) {
            return new FinishResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
