/*
 * Shows a native alert warning that the old atomic abilities should not be used and that callers
 * should switch to hyper soon, with a single confirm button.
 */
package com.quanoto.android.megability_kit.oldAbility;

import android.app.Activity;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AlertConfirmInfo;
import com.quanoto.android.abilityidl.ability.AlertParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaAlertEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaAlert;

public class AbilityAlertUtil {


    /**
     * Needs an Activity because the alert is shown on it.
     */
    public static void abilityAlert(Activity activity) {
        AlertParams params = AlertParams.createInstanceOrNull();
        params.title = "警告";
        params.content = "请不要使用老的原子能力，尽快切换到hyper";
        params.confirmButtonText = "好的";
        // Each event override only calls the interface's default method, so cancel, confirm, error
        // and other outcomes get no handling of their own here. The method returns right after
        // show, without waiting for the user to respond.
        MegaAlert.createInstance().show(activity, params, new IMegaAlertEvents() {
            @Override
            public void onCancel(AlertConfirmInfo alertConfirmInfo) {
                IMegaAlertEvents.super.onCancel(alertConfirmInfo);
            }

            @Override
            public void onConfirm(AlertConfirmInfo alertConfirmInfo) {
                IMegaAlertEvents.super.onConfirm(alertConfirmInfo);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                IMegaAlertEvents.super.onError(errorResult);
            }

            @Override
            public void onOther(AlertConfirmInfo alertConfirmInfo) {
                IMegaAlertEvents.super.onOther(alertConfirmInfo);
            }
        });
    }
}
