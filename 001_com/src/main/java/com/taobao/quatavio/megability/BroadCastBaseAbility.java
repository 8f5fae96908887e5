/*
 * Handles postAction by broadcasting all request parameters as one JSON message on the default
 * EventBus, then pushing a cart item count to CartItemCountManager. A null context or an empty
 * action yields an error before anything is posted. Other call names get a 501 error.
 */
package com.taobao.quatavio.megability;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.util.CartItemCountManager;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class BroadCastBaseAbility implements IAbility {

    @Override
    public @Nullable ExecuteResult execute(@NotNull String name, @NotNull IAbilityContext abilityContext, @NotNull Map<String, ?> params, @NotNull AbilityCallback callback) {
        Context context = abilityContext.getAbilityEnv().getContext();
        if ("postAction".equalsIgnoreCase(name)) {
            if (context == null) return new ErrorResult("500", "Context in null", null);
            String action = (String) params.get("action");
            if (TextUtils.isEmpty(action)) return new ErrorResult("400", "action 参数不能为空", null);
            JSONObject controlMsgValue = new JSONObject();
            // An exception while copying stops the copy at that key; whatever was copied so far is
            // still posted.
            try {
                for (String key : params.keySet()) {
                    controlMsgValue.put(key, params.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            H5MsgEvent event = new H5MsgEvent(controlMsgValue.toString());
            EventBus.getDefault().post(event);

            if (!TextUtils.isEmpty(action)) {
                // The count stays -1 when data is missing, is neither a JSONObject nor a string,
                // lacks itemCount, or is a string that fails to parse. Even then, -1 is still
                // passed to notifyCartCount.
                int itemCount = -1;
                try {
                    Object data = params.get("data");
                    if (data instanceof JSONObject) {
                        itemCount = ((JSONObject)data).optInt("itemCount", -1);
                    } else if (data instanceof String){
                        // For example, a data string of {"itemCount":3} gives 3, while {} keeps
                        // the default -1.
                        itemCount = new JSONObject((String)data).optInt("itemCount", -1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                CartItemCountManager.getCartItemCountManager().notifyCartCount(itemCount);
            }
            return new FinishResult();
        }

        return new ErrorResult("501", "apiNotFound", null);
    }
}
