/*
 * Shows an alert by asking the standard pop service to open a fixed alert URL, and turns the pop's
 * close result back into one of the caller's alert callbacks. A fresh pop id and the caller's
 * AlertParams travel in the pop content under "alertParams" and "popId", the keys that the alert
 * activity and fragment read back. Those pages close the pop with an ACTION entry, which onClose
 * maps to confirm, other or cancel. Pop errors are passed straight to the caller's error callback.
 */
package com.quanoto.android.megability_alert_kit;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsAlertAbility;
import com.quanoto.android.abilityidl.ability.AlertConfirmInfo;
import com.quanoto.android.abilityidl.ability.AlertParams;
import com.quanoto.android.abilityidl.ability.IAlertEvents;
import com.quanoto.android.abilityidl.ability.StdPopConfig;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 实现{@link AbsAlertAbility}抽象类，通过POP弹出Alert
 */
public class AlertAbility extends AbsAlertAbility {
    
    /**
     * Key and values of the close-result map: the alert pages put ACTION with one of the three
     * values below, and onClose compares the result against them.
     */
    static final String ACTION = "ACTION";
    
    static final String ON_CONFIRM = "ON_CONFIRM";
    
    static final String ON_CANCEL = "ON_CANCEL";
    
    static final String ON_OTHER = "ON_OTHER";
    
    /**
     * 显示Alert弹窗
     *
     * @param iAbilityContext 能力上下文
     * @param alertParams     参数
     * @param iAlertEvents    回调
     */
    @Override
    public void show(IAbilityContext iAbilityContext, AlertParams alertParams, IAlertEvents iAlertEvents) {
        // The same id goes into the URL params and the content so the page can close exactly this
        // pop.
        String popId = String.valueOf(System.currentTimeMillis());
        StdPopURLPopParams params = StdPopURLPopParams.createInstanceOrNull("miaojie://mega/alert", popId);
        StdPopConfig popConfig = StdPopConfig.createInstanceOrNull();
        popConfig.animation = "fadeInOut";
        popConfig.backgroundMode = "color";
        popConfig.gravity = "center";
        popConfig.contentBackColor = "#ffffff";
        popConfig.matchContent = true;
        popConfig.panEnable = true;
        // These two keys must match what MegaAlertActivity and MegaAlertFragment read from their
        // extras or arguments.
        Map<String, Object> content = new HashMap<>();
        content.put("alertParams", alertParams);
        content.put("popId", popId);
        params.content = content;
        params.popConfig = popConfig;
        params.bizId = "mega_alert";
        // The environment context must be non-null and an Activity: requireNonNull throws
        // NullPointerException otherwise, and the cast throws ClassCastException.
        MegaStdPop.createInstance().showNative(
                (Activity) Objects.requireNonNull(iAbilityContext.getAbilityEnv().getContext()), params, new IMegaStdPopEvents() {
                    /**
                     * 关闭时回调
                     * @param map 其中result为POP返回参数
                     */
                    @Override
                    public void onClose(Map<String, ?> map) {
                        AlertConfirmInfo info = new AlertConfirmInfo();
                        // Unchecked cast; the pages put a map whose ACTION value is a String, so
                        // reading it as Map<String, String> holds for their results.
                        Map<String, String> resultMap = (Map<String, String>)map.get("result");
                        String action = "";
                        // With no result map, or no ACTION entry, action matches neither constant
                        // and the else branch reports a cancel.
                        if (resultMap != null) {
                            action = resultMap.get(ACTION);
                        }
                        if (TextUtils.equals(action, ON_CONFIRM)) {
                            info.confirm = true;
                            iAlertEvents.onConfirm(info);
                        } else if (TextUtils.equals(action, ON_OTHER)) {
                            info.confirm = false;
                            iAlertEvents.onOther(info);
                        } else {
                            // Any unrecognised or missing action, not only ON_CANCEL, ends here
                            // with confirm false.
                            info.confirm = false;
                            iAlertEvents.onCancel(info);
                        }
                    }

                    /**
                     * 错误时回调
                     * @param errorResult 错误结果
                     */
                    @Override
                    public void onError(ErrorResult errorResult) {
                        iAlertEvents.onError(errorResult);
                    }
                });
    }
}
