/*
 * Implements the navigator ability: opening, replacing and closing pages and handling a manual
 * back, all against the host context taken from the ability environment. openURL and replace
 * finish the current Activity when required and then go through openUrl, which appends extQuery
 * parameters, attaches nativeParams as extras, hands the URL to Nav and logs the start, success
 * and failure. The callback methods catch exceptions and report a default NavigatorActionResult,
 * so errors still produce an onResult call.
 */
package com.quanoto.android.megability_nav_kit;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.AbsNavigatorAbility;
import com.quanoto.android.abilityidl.ability.INavigatorActionEvents;
import com.quanoto.android.abilityidl.ability.NavigatorActionResult;
import com.quanoto.android.abilityidl.ability.NavigatorCloseParams;
import com.quanoto.android.abilityidl.ability.NavigatorManualBackParams;
import com.quanoto.android.abilityidl.ability.NavigatorOpenURLParams;
import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.logkit.StructuredLog;
import com.quanoto.android.megability_common_utils.DataAssemblyUtils;
import com.quanoto.android.megability_stdpop_kit.ActivityScopedNavCloseManager;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.Map;

@SuppressWarnings("all")
public class NavigatorAbility extends AbsNavigatorAbility {

    /**
     * With replace set, the Activity is finished before navigating; finish() only schedules
     * destruction, so it can still serve as the Nav source inside openUrl. A non-Activity context
     * skips the finish, and openUrl falls back to the top Activity. If the host context is not a
     * Context at all, the cast throws and the catch reports a default result.
     */
    @Override
    public void openURL(IAbilityContext abilityContext, NavigatorOpenURLParams params, INavigatorActionEvents events) {
        try {
            /** 页面跳转 */
            Object hostContext = abilityContext.getAbilityEnv().getContext();
            boolean replaceFlag = params.replace;
            NavigatorActionResult actionResult = new NavigatorActionResult();
            if (replaceFlag && hostContext instanceof Activity) {
                ((Activity)hostContext).finish();
            }
            boolean jumpResult = openUrl(params, (Context)hostContext);
            actionResult.result = jumpResult;
            events.onResult(actionResult);
        } catch (Exception e) {
            events.onResult(new NavigatorActionResult());
        }
    }

    @Override
    public void close(IAbilityContext abilityContext, NavigatorCloseParams params, INavigatorActionEvents events) {
        try {
            /** 关闭页面 */
            Object hostContext = abilityContext.getAbilityEnv().getContext();
            NavigatorActionResult actionResult = new NavigatorActionResult();
            if (hostContext instanceof Activity) {
                // When dispatchNavClose returns true the Activity is not finished here; the result
                // is reported as true in both cases.
                if (!ActivityScopedNavCloseManager.INSTANCE.dispatchNavClose((Activity) hostContext)) {
                    ((Activity)hostContext).finish();
                }
                actionResult.result = true;
                events.onResult(actionResult);
            } else {
                actionResult.result = false;
                events.onResult(actionResult);
            }
        } catch (Exception e) {
            events.onResult(new NavigatorActionResult());
        }
    }

    /**
     * Unlike openURL, replace requires an Activity: any other context reports false without
     * navigating. The current page is finished before the new one is opened.
     */
    @Override
    public void replace(IAbilityContext abilityContext, NavigatorOpenURLParams params, INavigatorActionEvents events) {
        try {
            /** 替换当前页面 */
            Object hostContext = abilityContext.getAbilityEnv().getContext();
            NavigatorActionResult actionResult = new NavigatorActionResult();
            if (hostContext instanceof Activity) {
                ((Activity)hostContext).finish();
                boolean jumpResult = openUrl(params, (Context) hostContext);
                actionResult.result = jumpResult;
                events.onResult(actionResult);
            } else {
                actionResult.result = false;
                events.onResult(actionResult);
            }
        } catch (Exception e) {
            events.onResult(new NavigatorActionResult());
        }
    }

    /**
     * Succeeds only when enable is set and the context is an Activity, which is then finished;
     * every failure carries an ErrorResult message, which is the exception message when an
     * exception is caught.
     */
    @Override
    public Result<Object, ErrorResult> manualBack(IAbilityContext abilityContext, NavigatorManualBackParams params) {
        try {
            Object hostContext = abilityContext.getAbilityEnv().getContext();
            if (params.enable) {
                if (hostContext instanceof Activity) {
                    ((Activity)hostContext).finish();
                    return new Result<>(true, null);
                } else {
                    return new Result<>(false, new ErrorResult("context not activity"));
                }
            } else {
                return new Result<>(false, new ErrorResult("not allow back"));
            }
        } catch (Exception e) {
            return new Result<>(false, new ErrorResult(e.getMessage()));
        }
    }

    private String adapterOldWeex(String url){
        if (url.contains("wh_weex")) {
            url = url + "&weex_mode=dom";
        }
        return url;
    }

    /**
     * Picks the Nav source, returns false with a failure log when the URL is empty, then applies
     * extQuery and nativeParams before calling toUri, whose boolean is returned as is. A null
     * params returns false without logging.
     */
    private boolean openUrl(NavigatorOpenURLParams params, Context context) {
        if (params == null) {
            return false;
        }

        Nav nav;
        if (context instanceof Activity) {
            nav = Nav.from(context);
        } else {
            // A non-Activity context is replaced by the runtime's top Activity as the Nav source.
            nav = Nav.from(IntimeRuntime.getTopActivity());
        }
        String pageUrl = params.url;
        if (TextUtils.isEmpty(pageUrl)) {
            LogKit.infoStructured(
                    "NavigatorAbility", "跳转失败",
                    StructuredLog.builder().module("Router").point("RouterFailure")
                            .param("pageUrl", "").param("error", "跳转地址为空").build()
            );
            return false;
        }
        // Any failure while appending extQuery is swallowed, and navigation continues with the
        // unmodified URL.
        try {
            if (params.extQuery != null){
                pageUrl = DataAssemblyUtils.assembleUrlParams(pageUrl, new JSONObject((Map<String, Object>) params.extQuery));
            }
        }catch (Throwable t){
        }
        LogKit.infoStructured(
                "NavigatorAbility", "开始跳转",
                StructuredLog.builder().module("Router").point("RouterStart")
                        .param("pageUrl", pageUrl).build()
        );
        // nativeParams are converted to a Bundle and set as Nav extras before toUri runs; a
        // conversion failure is swallowed, so the page opens without extras.
        try {
            if (params.nativeParams != null) {
                nav.withExtras(DataAssemblyUtils.addJson2Bundle(null, new JSONObject((Map<String, Object>) params.nativeParams)));
            }
        } catch (Throwable t) {

        }
        boolean toUri = nav.toUri(pageUrl);
        if (toUri) {
            LogKit.infoStructured(
                    "NavigatorAbility", "跳转成功",
                    StructuredLog.builder().module("Router").point("RouterSuccess")
                            .param("pageUrl", pageUrl).build()
            );
        } else {
            LogKit.infoStructured(
                    "NavigatorAbility", "跳转失败",
                    StructuredLog.builder().module("Router").point("RouterFailure")
                            .param("pageUrl", "").param("error", "内部错误").build()
            );
        }
        return toUri;
    }

    public static String assembleUrlParams(String url, JSONObject jsonObject) {
        if (!TextUtils.isEmpty(url) && jsonObject != null) {
            Uri.Builder urlBuild = Uri.parse(url).buildUpon();
            for (String key : jsonObject.keySet()) {
                Object value = jsonObject.get(key);
                if (!TextUtils.isEmpty(key) && value != null) {
                    urlBuild.appendQueryParameter(key, value.toString());
                }
            }
            return urlBuild.build().toString();
        }

        return url;
    }

    private String parseUrl(NavigatorOpenURLParams params) {
        if (params == null) {
            return "";
        }
        try {
            String url = params.url;

            if (params.extQuery != null){
                url = DataAssemblyUtils.assembleUrlParams(params.url, new JSONObject((Map<String, Object>) params.extQuery));
            }

            return url;
        } catch (Exception e) {
            return "";
        }

    }
}
