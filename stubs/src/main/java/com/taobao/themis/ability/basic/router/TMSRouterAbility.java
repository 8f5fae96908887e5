/* Stand-in for the mini-app container's router ability (com.taobao.themis.ability.basic.router.TMSRouterAbility), not in the tree: moves between pages through the app's own navigation (Nav) and the activity stack. See README. */
package com.taobao.themis.ability.basic.router;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.AbsRouterAbility;
import com.quanoto.android.abilityidl.ability.RouterPushPageParams;
import com.quanoto.android.megability_common_utils.DataAssemblyUtils;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "Router" ability, for the caller's activity (else the top one): push opens the page's URL
 * through {@link Nav} with the props as extras, and getPageProps reads them back; replace also
 * closes the current page, reset opens the page as the only one of a new task; pop closes the
 * current page, popToRoot brings back the task's first page, closeApp closes every page.
 */
public class TMSRouterAbility extends AbsRouterAbility {

    @Override
    public void pushPage(IAbilityContext context, RouterPushPageParams params, IAbilityCallback callback) {
        open(context, params, 0, callback);
    }

    @Override
    public void popPage(IAbilityContext context, IAbilityCallback callback) {
        Activity activity = activity(context, callback);
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void popToRoot(IAbilityContext context, IAbilityCallback callback) {
        Activity activity = activity(context, callback);
        if (activity == null) {
            return;
        }
        ComponentName root = null;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            root = tasks.get(0).getTaskInfo().baseActivity;
        }
        if (root == null) {
            callback.onError(new ErrorResult("NO_ROOT", "no first page"));
            return;
        }
        Intent intent = new Intent().setComponent(root)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void closeApp(IAbilityContext context, IAbilityCallback callback) {
        Activity activity = activity(context, callback);
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    @Override
    public void replacePage(IAbilityContext context, RouterPushPageParams params, IAbilityCallback callback) {
        Activity activity = open(context, params, 0, callback);
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void resetToPage(IAbilityContext context, RouterPushPageParams params, IAbilityCallback callback) {
        open(context, params, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, callback);
    }

    @Override
    public Result<Map<String, Object>, ErrorResult> getPageProps(IAbilityContext context) {
        Activity activity = activity(context);
        if (activity == null) {
            return new Result<>(null, new ErrorResult("NO_ACTIVITY", "no page"));
        }
        Bundle extras = activity.getIntent() == null ? null : activity.getIntent().getExtras();
        Map<String, Object> props = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                props.put(key, extras.get(key));
            }
        }
        return new Result<>(props, null);
    }

    /** Opens the page; the activity it was opened from, or null when it did not open. */
    private static Activity open(IAbilityContext context, RouterPushPageParams params, int flags, IAbilityCallback callback) {
        if (TextUtils.isEmpty(params.url)) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("url is empty"));
            return null;
        }
        Activity activity = activity(context, callback);
        if (activity == null) {
            return null;
        }
        Nav nav = Nav.from(activity);
        if (params.props != null) {
            nav.withExtras(DataAssemblyUtils.addJson2Bundle(null, new JSONObject(new HashMap<String, Object>(params.props))));
        }
        if (flags != 0) {
            nav.withFlags(flags);
        }
        if (!nav.toUri(params.url)) {
            callback.onError(new ErrorResult("NAV_FAILED", "no page opens " + params.url));
            return null;
        }
        return activity;
    }

    private static Activity activity(IAbilityContext context) {
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        return ctx instanceof Activity ? (Activity) ctx : IntimeRuntime.getTopActivity();
    }

    private static Activity activity(IAbilityContext context, IAbilityCallback callback) {
        Activity activity = activity(context);
        if (activity == null) {
            callback.onError(new ErrorResult("NO_ACTIVITY", "no page"));
        }
        return activity;
    }
}
