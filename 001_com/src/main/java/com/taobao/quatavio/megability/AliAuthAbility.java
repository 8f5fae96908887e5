/*
 * Handles the aliRealNameAuth call by starting an Alipay authorization and relaying its outcome to
 * the ability callback. The call returns an executing result at once. The later auth callback
 * copies the code, message and status it finds into a finish result. Other call names get a 501
 * error.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.util.AlipayAuthUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AliAuthAbility implements IAbility {

    @Override
    public @Nullable ExecuteResult execute(@NotNull String name, @NotNull IAbilityContext abilityContext, @NotNull Map<String, ?> params, final @NotNull AbilityCallback callback) {
        Context context = abilityContext.getAbilityEnv().getContext();
        if ("aliRealNameAuth".equalsIgnoreCase(name)) {
            // The environment context is used when it is an Activity. Otherwise the top activity
            // from ActivityHelper is passed, which may itself be null.
            AlipayAuthUtils.alipayAuth((context instanceof Activity ? (Activity) context : null) != null ? (Activity) context : ActivityHelper.getTopicActivity(), new AlipayAuthUtils.AlipayAuthCallback() {
                @Override
                public void onAuthFinish(Map<String, String> result) {
                    Map<String, String> data = new HashMap<>();
                    String authCode = result.get("KEY_AUTH_CODE");
                    String authMsg = result.get("KEY_AUTH_MSG");
                    String authStatus = result.get("KEY_AUTH_STATUS");
                    // Keys are renamed for the caller, so the message becomes errMsg. Absent
                    // entries are left out rather than stored as null, so the data map may be
                    // empty.
                    if (authCode != null) data.put("authCode", authCode);
                    if (authMsg != null) data.put("errMsg", authMsg);
                    if (authStatus != null) data.put("authStatus", authStatus);
                    callback.finishCallback(new FinishResult(data, "result"));
                }
            });
            return new ExecutingResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
