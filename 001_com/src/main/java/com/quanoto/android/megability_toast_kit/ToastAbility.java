/*
 * Shows a short toast with the given text in the middle of the screen, and reports empty input or
 * exceptions through the callback.
 */
package com.quanoto.android.megability_toast_kit;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsToastAbility;
import com.quanoto.android.abilityidl.ability.IToastEvents;
import com.quanoto.android.abilityidl.ability.ToastShowParams;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

public class ToastAbility extends AbsToastAbility {
    @Override
    public void show(IAbilityContext ctx, ToastShowParams params, IAbilityCallback output) {
        try {
            // Empty content is reported through output.onError instead of showing a blank toast.
            // On success no output method is called.
            if(!TextUtils.isEmpty(params.content)) {
                Toast toast = ToastCompat.makeText(ctx.getAbilityEnv().getContext(), params.content, Toast.LENGTH_SHORT);
                // Gravity CENTER with zero offsets places the toast in the middle of the screen.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else {
                output.onError(new ErrorResult("content参数为空"));
            }
        }catch (Exception e) {
            // Any exception during creation or display is reported with a fixed message rather
            // than the exception's own text.
            output.onError(new ErrorResult("未知异常"));
        }
    }

    @Override
    public void showWithAsync(IAbilityContext ctx, ToastShowParams params, IToastEvents output) {

    }
}
