/*
 * Handles show by opening WeexOrH5DialogActivity with the url parameter, started for result with
 * request code 1002 and no transition animation. It reports success at once with result true
 * rather than waiting for the activity's result. Errors during launch become a 500 error, and
 * other names a 501.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.quatavio.view.WeexOrH5DialogActivity;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FullScreenPickerAbility implements IAbility {
    @Override
    public @Nullable ExecuteResult execute(@NotNull String name, @NotNull IAbilityContext abilityContext, @NotNull Map<String, ?> params, @NotNull AbilityCallback callback) {
        Context context = abilityContext.getAbilityEnv().getContext();
        if ("show".equalsIgnoreCase(name)) {
            if (context == null) return new ErrorResult("500", "Context in null", null);
            try {
                // A missing url is passed on to the activity as null.
                String url = (String) params.get("url");
                // The casts below need an Activity context. A non-Activity context throws and ends
                // in the 500 error.
                Intent intent = new Intent(context, WeexOrH5DialogActivity.class);
                intent.putExtra(WeexOrH5DialogActivity.BUNDLE_URL, url);

                ((Activity) context).startActivityForResult(intent, 1002);
                ((Activity) context).overridePendingTransition(0, 0);
                Map<String, Object> data = new HashMap<>();
                data.put("result", true);
                return new FinishResult(data, "result");
            } catch (Exception e) {
                e.printStackTrace();
                return new ErrorResult("500", "参数解析错误", null);
            }

        }

        return new ErrorResult("501", "apiNotFound", null);
    }
}
