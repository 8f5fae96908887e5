/* Stand-in for the app's loading ability (com.quanoto.android.megability_loading_kit.LoadingAbility), not in the tree: a platform progress dialog over the screen. See README. */
package com.quanoto.android.megability_loading_kit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsLoadingAbility;
import com.quanoto.android.abilityidl.ability.LoadingParams;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

/**
 * The "loading" ability: one loading dialog at a time, over the caller's activity (else the top
 * one), with the given message; hide closes it, whichever instance showed it.
 */
public class LoadingAbility extends AbsLoadingAbility {
    private static ProgressDialog dialog;

    @Override
    public void show(IAbilityContext context, LoadingParams params, IAbilityCallback callback) {
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        Activity activity = ctx instanceof Activity ? (Activity) ctx : IntimeRuntime.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            callback.onError(new ErrorResult("NO_ACTIVITY", "no screen to show the loading on"));
            return;
        }
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(params.message);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void hide(IAbilityContext context, IAbilityCallback callback) {
        dismiss();
    }

    private static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
