/*
 * Answers status bar calls for a script page, using the context from the ability environment.
 * getStatusBarHeight returns the StatusBarUtil height under the key statusBarHeight.
 * setStatusBarStyle switches the icon colour through DynamicTheme on the UI thread. Other names
 * give error 501.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.quatavio.dynamictheme.DynamicTheme;
import com.taobao.quatavio.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 状态栏能力
 */
public class StatusbarBaseAbility implements IAbility{
    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        Context context = iAbilityContext.getAbilityEnv().getContext();

        if ("getStatusBarHeight".equalsIgnoreCase(api)) {
            // The height lookup needs only a Context; the style change below needs an Activity.
            if (context == null) {
                return new ErrorResult("500","Context in null", null);
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("statusBarHeight", StatusBarUtil.getStatusBarHeight(context));
            return new FinishResult(data, "result");
        } else if ("setStatusBarStyle".equalsIgnoreCase(api)) {
            // A context that is not an Activity, null included, is rejected with error 500.
            if (!(context instanceof Activity)) {
                return new ErrorResult("500","Context in null", null);
            }
            final String type = (String) map.get("type");
            // The type is matched without regard to case. Anything other than dark or light, null
            // included, is rejected with error 400.
            if("dark".equalsIgnoreCase(type) || "light".equalsIgnoreCase(type)){
                final Activity activity = (Activity) context;
                // The theme change is posted to the UI thread, so FinishResult may return before
                // the icons change. dark sets dark icons and light sets them not dark.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DynamicTheme.getInstance().setStatusBarIconDark(activity,"dark".equalsIgnoreCase(type));
                    }
                });
                return new FinishResult();
            }else{
                return new ErrorResult("400","请检查 type 参数", null);
            }
        }else{
            return new ErrorResult("501","apiNotFound", null);
        }
    }
}
