/*
 * Answers every action with the 501 apiNotFound error. showPublisherPopTip and checkAppUpdate,
 * matched regardless of case, reach empty branches and then fall through to the same return that
 * unknown actions get.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

public class PopTipAbility implements IAbility {
    @Override
    public ExecuteResult execute(String action, IAbilityContext megaContext, Map<String, ?> params, final AbilityCallback callback) {
        if ("showPublisherPopTip".equalsIgnoreCase(action)) {

        } else if ("checkAppUpdate".equalsIgnoreCase(action)) {

        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
