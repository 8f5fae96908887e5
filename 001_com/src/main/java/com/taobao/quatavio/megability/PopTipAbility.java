/*
 * Handles "showPublisherPopTip": shows the content-creator tip popover at a position given by the
 * page and reports whether a popover was created.
 */
package com.taobao.quatavio.megability;

import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.quatavio.widget.TipPopover;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PopTipAbility implements IAbility {

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String apiName,
                                 @NotNull IAbilityContext abilityContext,
                                 @NotNull Map<String, ?> params,
                                 @NotNull final AbilityCallback abilityCallback) {

        final Context context = abilityContext.getAbilityEnv().getContext();
        if ("showPublisherPopTip".equalsIgnoreCase(apiName)) {

            if (null == context) {
                return new ErrorResult("500", "Context in null", null);
            }
            int x = 0;
            int y = 0;
            try {
                // x and y must be Integers. A missing or other-typed value throws and becomes the
                // "500" parameter error.
                x = (int)params.get("x");
                y = (int)params.get("y");
                // Converts from a 750-unit page width to pixels, using the screen width for both
                // axes. For example, x 375 on a 1080-pixel screen gives 540. Multiplying before
                // dividing keeps integer precision.
                int newX = x * WXViewUtils.getScreenWidth(context) / 750;
                int newY = y * WXViewUtils.getScreenWidth(context) / 750;
                TipPopover tipPopover = TipPopover.showContentCreatorTip(context, abilityContext.getInvokeView(), newX, newY, false);
                Map<String, Object> resultData = new HashMap<>();
                // The result is true when showContentCreatorTip returned a popover and false when
                // it returned null.
                resultData.put("result", tipPopover != null);
                return new FinishResult(resultData, "result");
            } catch (Exception e) {
                e.printStackTrace();
                return new ErrorResult("500", "参数解析错误", null);
            }
        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
