/*
 * Answers four device calls: impactFeedback vibrates, call opens the dialer, deviceInfo reports an
 * id and device score, and safeArea reports the status bar height. Every branch needs a non-null
 * context and returns a finished result synchronously. Unknown names get a 501 error.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.quatavio.etc.initutils.DeviceHelper;
import com.taobao.quatavio.utils.PhoneInfo;
import com.taobao.quatavio.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeviceBaseAbility implements IAbility {
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public @Nullable ExecuteResult execute(@NotNull String name, @NotNull IAbilityContext abilityContext, @NotNull Map<String, ?> params, @NotNull AbilityCallback callback) {
        Context context = abilityContext.getAbilityEnv().getContext();
        if ("impactFeedback".equalsIgnoreCase(name)) {
            if (context == null) return new ErrorResult("500", "Context in null", null);
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Without a vibrator service the call still succeeds, just without feedback.
            if (vib != null) {
                // Types other than light (15 ms) or heavy (400 ms), including a missing type,
                // leave the duration at 0.
                long vibrateMilliseconds = 0;
                try {
                    // A non-string type makes the cast throw, and that is turned into a 400 error
                    // instead of propagating.
                    if ("light".equalsIgnoreCase((String) params.get("type"))) {
                        vibrateMilliseconds = 15;
                    } else if ("heavy".equalsIgnoreCase((String) params.get("type"))) {
                        vibrateMilliseconds = 400;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ErrorResult("400", "请检查 vibrateMilliseconds 参数", null);
                }
                vib.vibrate(vibrateMilliseconds);
            }
            return new FinishResult();
        } else if ("call".equalsIgnoreCase(name)) {
            if (context == null) return new ErrorResult("500", "Context in null", null);
            String number = (String) params.get("number");
            if (TextUtils.isEmpty(number)) return new ErrorResult("400", "number 参数不能为空", null);
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            // NEW_TASK is set because the context may not be an Activity, and starting an activity
            // from a non-Activity context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return new FinishResult();
        } else if ("deviceInfo".equalsIgnoreCase(name)) {
            if (context == null) return new ErrorResult("500", "Context in null", null);
            Map<String, Object> data = new HashMap<>();
            data.put("uniqueId", PhoneInfo.getUniqueId(context));
            // A new DeviceHelper is created on each call to compute the score.
            data.put("device_score", new DeviceHelper().getNewScore());
            return new FinishResult(data, "result");
        } else if ("safeArea".equalsIgnoreCase(name)) {
            if (context == null) return new ErrorResult("500", "Context in null", null);
            if (!(context instanceof Activity)) {
                return new ErrorResult("500", "Context is not Activity", null);
            }
            Map<String, Object> data = new HashMap<>();
            int top = UIUtils.getStatusBarHeight(context);
            // The top value is the status bar height converted by px2dip before return; bottom is
            // fixed at 0.
            data.put("top", UIUtils.px2dip(context, top));
            data.put("bottom", 0);
            return new FinishResult(data, "result");
        }

        return new ErrorResult("501", "apiNotFound", null);
    }


}
