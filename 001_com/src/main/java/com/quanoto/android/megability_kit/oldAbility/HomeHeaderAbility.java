/*
 * Handles two API names by passing their parameters to the HomeHeaderEventManager singleton, which
 * forwards them to its registered listeners. When either call succeeds, finishCallback runs and
 * execute returns null. An unknown name skips the callbacks and returns a "501" ErrorResult
 * directly. Any exception from parsing or from a listener is reported through errorCallback
 * instead.
 */
package com.quanoto.android.megability_kit.oldAbility;

import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;

import java.util.Map;

/**
 * HomeHeaderAbility 修改首页 header 的 alpha 及亮暗模式
 */
public class HomeHeaderAbility implements IAbility {

    private static final String TAG = "HomeHeaderAbility";
    public static final String API_ALPHA = "changeAlpha";
    public static final String API_MODE = "changeMode";

    @Override
    public ExecuteResult execute(
            String apiName,
            IAbilityContext context,
            Map<String, ?> params,
            AbilityCallback abilityCallback) {
        try {
            HomeHeaderEventManager manager = HomeHeaderEventManager.getInstance();

            if (TextUtils.equals(API_ALPHA, apiName)) {
                // 处理透明度变化
                double alpha = Double.parseDouble(String.valueOf(params.get("alpha")));
                manager.notifyAlphaChanged(alpha);
            } else if (TextUtils.equals(API_MODE, apiName)) {
                // 处理模式变化（light/dark）
                String modeStr = String.valueOf(params.get("mode"));
                // Only the exact string "dark" means dark. A missing mode ("null") or "Dark"
                // counts as light.
                manager.notifyModeChanged(!TextUtils.equals(modeStr, "dark"));
            } else {
                return new ErrorResult("501", "API '" + apiName + "' no encontrada", null);
            }

            // This point is reached only after one of the two known APIs has notified all of its
            // listeners without throwing.
            abilityCallback.finishCallback(new FinishResult(null));
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            abilityCallback.errorCallback(new ErrorResult("Parámetros inválidos o error de formato: " + e.getMessage(), null));
            return null;
        }
    }

}
