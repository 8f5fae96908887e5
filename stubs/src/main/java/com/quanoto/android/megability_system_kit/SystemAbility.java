/* Stand-in for the app's system ability (com.quanoto.android.megability_system_kit.SystemAbility), not in the tree: opens a web address in the device's browser. See README. */
package com.quanoto.android.megability_system_kit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsSystemAbility;
import com.quanoto.android.abilityidl.ability.SystemOpenBrowserParams;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

/**
 * The "system" ability: openBrowser hands the address to the browser the device has; an empty
 * address, or a device with no browser, is an error.
 */
public class SystemAbility extends AbsSystemAbility {

    @Override
    public void openBrowser(IAbilityContext context, SystemOpenBrowserParams params, IAbilityCallback callback) {
        if (TextUtils.isEmpty(params.url)) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("url is empty"));
            return;
        }
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        if (ctx == null) {
            ctx = IntimeRuntime.getApplication();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onError(new ErrorResult("NO_BROWSER", "no app opens " + params.url));
        }
    }
}
