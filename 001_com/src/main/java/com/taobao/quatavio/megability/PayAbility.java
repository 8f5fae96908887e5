/*
 * Opens the cashier page for a "cashierPay" call and reports the payment outcome once that page
 * returns. getCashierUrl turns the page's parameter map into a cashier URL. execute then registers
 * a result callback on the hosting BaseActivity and launches the intent. The call itself returns
 * ExecutingResult, so the outcome arrives later as a FinishResult carrying "status" and, when
 * present, "msg".
 */
package com.taobao.quatavio.megability;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.nav.NavUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PayAbility implements IAbility {

    /**
     * Status codes sent back under "status". The cashier's PAY_STATUS extra is passed through with
     * PAY_FAIL as its default, and PAY_CANCEL is used when the result carries no intent.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAIL = 0;
    public static final int PAY_CANCEL = 2;

    /**
     * Skips null values and turns JSONObject values into JSON text. Each value is URI-encoded, but
     * keys are appended as they are.
     */
    public static String getCashierUrl(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder("miaojie://cashier/dialog?");
        if (params != null) {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object value = params.get(key);

                if (value == null) {
                    continue;
                }

                if (value instanceof JSONObject) {
                    value = ((JSONObject) value).toJSONString();
                }

                sb.append(key).append("=").append(Uri.encode(String.valueOf(value))).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String apiName,
                                 @NotNull IAbilityContext abilityContext,
                                 @NotNull Map<String, ?> params,
                                 @NotNull final AbilityCallback abilityCallback) {
        Context context = abilityContext.getAbilityEnv().getContext();
        if ("cashierPay".equalsIgnoreCase(apiName)) {
            final BaseActivity activity = Megability.getActivity(context);
            if (activity == null) {
                return new ErrorResult("501", "页面上下文为null", null);
            }

            // Unchecked cast. A missing "params" entry gives the bare URL still ending in "?".
            Map<String, Object> jsParams = (Map<String, Object>) params.get("params");
            final Intent data = NavUtil.parseToIntent(activity, getCashierUrl(jsParams));
            ActivityResultLauncher<Intent> start = activity.getActivityResultLauncher();
            // Registered before the launch and keyed on this ability, so the launched page's
            // result reaches it.
            activity.putActivityResultCallback(this, new BaseActivity.MJActivityResultCallback() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result == null) {
                        abilityCallback.errorCallback(new ErrorResult("501", "未知错误", null));
                        return;
                    }

                    int status = PAY_FAIL;
                    String msg = "";
                    Map<String, Object> resultData = new HashMap<>();
                    try {
                        // If this throws, status keeps its value so far, normally PAY_FAIL, and
                        // msg stays empty.
                        Intent data = result.getData();
                        if (data != null) {
                            status = data.getIntExtra("PAY_STATUS", PAY_FAIL);
                            msg = data.getStringExtra("PAY_MSG");
                        } else {
                            status = PAY_CANCEL;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    resultData.put("status", status);
                    if (!TextUtils.isEmpty(msg)) {
                        resultData.put("msg", msg);
                    }

                    abilityCallback.finishCallback(new FinishResult(resultData, "result"));
                }
            });

            // Without a launcher nothing starts, yet the callback stays registered and
            // ExecutingResult is still returned.
            if (start != null) {
                start.launch(data);
                activity.overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
            }

            return new ExecutingResult();
        }

        return new ErrorResult("501", "apiNotFound", null);
    }

}
