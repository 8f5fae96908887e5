/*
 * Handles "aliRealNameAuth" by starting an authorization through AlipayAuthUtils and reporting the
 * outcome later through the ability callback. execute returns an executing result right away. The
 * finish result arrives when the utility calls onAuthFinish, and it carries whichever of the auth
 * code, message and status were present.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.miaojie_compat.util.AlipayAuthUtils;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;
import java.util.Map;

public class AliAuthAbility implements IAbility {
    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback abilityCallback) {

        Context ctx = context.getAbilityEnv().getContext();
        if ("aliRealNameAuth".equalsIgnoreCase(api)) {
            Activity activity = null;
            if (ctx instanceof Activity) {
                activity = (Activity) ctx;
            }
            // The environment context is used when it is an Activity; otherwise the runtime's top
            // activity is passed instead.
            AlipayAuthUtils.alipayAuth(activity == null ? IntimeRuntime.getTopActivity() : activity, new AlipayAuthUtils.AlipayAuthCallback() {
                @Override
                public void onAuthFinish(Map<String, String> result) {
                    Map<String, Object> dataMap = new HashMap<>();
                    String authCode = result.get("KEY_AUTH_CODE");
                    String authMsg = result.get("KEY_AUTH_MSG");
                    String authStatus = result.get("KEY_AUTH_STATUS");
                    // Keys missing from the result are left out of the map rather than stored as
                    // null; the message is exposed under the name errMsg.
                    if (authCode != null) {
                        dataMap.put("authCode", authCode);
                    }
                    if (authMsg != null) {
                        dataMap.put("errMsg", authMsg);
                    }
                    if (authStatus != null) {
                        dataMap.put("authStatus", authStatus);
                    }

                    // Every outcome, success or not, is delivered as a finish result of type
                    // "result"; the caller has to read authStatus to tell them apart.
                    abilityCallback.finishCallback(new FinishResult(dataMap, "result"));
                }
            });
            return new ExecutingResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
