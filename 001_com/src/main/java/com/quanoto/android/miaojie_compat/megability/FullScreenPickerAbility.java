/*
 * Handles "show", which opens the given url in a MegaStdPop H5 popup tagged "pic_search" and
 * answers at once with result true. The popup's close and error events go straight to the
 * interface defaults, so nothing more is sent to the caller after the popup is shown.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;

import java.util.HashMap;
import java.util.Map;

public class FullScreenPickerAbility implements IAbility {


    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback abilityCallback) {

        Context ctx = context.getAbilityEnv().getContext();

        if ("show".equalsIgnoreCase(api)) {
            if (ctx == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            try {
                String url = (String) params.get("url");

                // ctx is cast to Activity, so a non-Activity context throws here and is answered
                // by the catch below; a missing url is passed on as null.
                MegaStdPop.createInstance().showH5((Activity) ctx, url, "pic_search", new IMegaStdPopEvents() {
                    @Override
                    public void onClose(Map<String, ?> params) {
                        IMegaStdPopEvents.super.onClose(params);
                    }

                    @Override
                    public void onError(ErrorResult er) {
                        IMegaStdPopEvents.super.onError(er);
                    }
                });
                // true means only that the popup was requested; the answer is returned before any
                // close or error event.
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("result",true);
                return new FinishResult(dataMap,"result");
            } catch (Exception e) {
                e.printStackTrace();
                return new ErrorResult("500", "参数解析错误", null);
            }

        }
        return new ErrorResult("501","apiNotFound",null);
    }
}
