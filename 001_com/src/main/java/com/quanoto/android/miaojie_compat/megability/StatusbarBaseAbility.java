/*
 * Handles status-bar requests chosen by apiName in any letter case: "getStatusBarHeight" returns
 * the height from ScreenUtil, "setStatusBarStyle" switches an Activity's immersive status bar to
 * dark or light, and any other name gets a 501 "apiNotFound" error. The Context is read once from
 * the ability environment, and each branch checks it on its own terms. Height only needs a
 * non-null Context, while styling needs the Context to be an Activity.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.runtime.immersive.SystemBarDecorator;
import com.quanoto.android.common.utils.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

public class StatusbarBaseAbility implements IAbility {

    @Override
    public ExecuteResult execute(String apiName, IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        Context basicContext = context.getAbilityEnv().getContext();
        if ("getStatusBarHeight".equalsIgnoreCase(apiName)) {
            if (basicContext == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            // The height goes into a map under "statusBarHeight" and is returned as the "result"
            // of a FinishResult.
            int statusBarHeight = ScreenUtil.getStatusBarHeight(basicContext);
            Map map = new HashMap();
            map.put("statusBarHeight", statusBarHeight);
            return new FinishResult(map, "result");
        }
        if ("setStatusBarStyle".equalsIgnoreCase(apiName)) {
            if (!(basicContext instanceof Activity)) {
                return new ErrorResult("500", "Context in null", null);
            }
            // type must be "dark" or "light" in any letter case. A missing type reads as null,
            // fails both equality checks, and returns 400 before the window is touched.
            String type = (String) params.get("type");
            if (!"dark".equalsIgnoreCase(type) && !"light".equalsIgnoreCase(type)) {
                return new ErrorResult("400", "请检查 type 参数", null);
            }
            Activity activity = (Activity) basicContext;
            // The window change is posted to the UI thread, so FinishResult is returned before the
            // style is applied. The flag passed to enableImmersiveStatusBar is true only for
            // "dark", so "light" passes false.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SystemBarDecorator decorator = new SystemBarDecorator(activity);
                    decorator.enableImmersiveStatusBar("dark".equalsIgnoreCase(type));
                }
            });
            return new FinishResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }

}
