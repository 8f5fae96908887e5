/*
 * Opens the phone dialer for the number in the call params, adding the "tel:" scheme when it is
 * missing, and reports the outcome as a Result.
 */
package com.quanoto.android.megability_tel_kit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsTelAbility;
import com.quanoto.android.abilityidl.ability.TelCallParams;
import com.quanoto.android.runtime.environment.IntimeRuntime;

public class TelAbility extends AbsTelAbility {
    @Override
    public Result<Object, ErrorResult> call(IAbilityContext ctx, TelCallParams params) {
        String tel;
        Intent intent = new Intent(Intent.ACTION_DIAL);

        tel = params.uri;
        // A null or empty uri fails at once, before any activity lookup.
        if (TextUtils.isEmpty(tel)) {
            return new Result<>(false, new ErrorResult("参数为空"));
        }
        // For example, "12345" becomes "tel:12345", while "tel:12345" is left as is.
        if (!(tel.startsWith("tel:"))) {
            tel = "tel:" + tel;
        }
        intent.setData(Uri.parse(tel));

        try {
            // 从context中获取是否存在Activity
            Activity activity = null;
            // Prefers the ability environment's own context when it is an Activity, and otherwise
            // falls back to the runtime's top activity.
            if (ctx.getAbilityEnv().getContext() instanceof Activity) {
                activity = (Activity) ctx.getAbilityEnv().getContext();
            } else {
                activity = IntimeRuntime.getTopActivity();
            }

            activity.startActivity(intent);
            return new Result<>(true, null);
        } catch (Exception e) {
            // Any exception from the lookup or from startActivity becomes a failed Result carrying
            // the exception message.
            return new Result(false, new ErrorResult(e.getMessage()));
        }

    }

}
