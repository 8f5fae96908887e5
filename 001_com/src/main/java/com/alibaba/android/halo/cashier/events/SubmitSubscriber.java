/*
 * Submits payment. If both the component's needAgreementPaymentRemind flag and StatusManager call
 * for it, an agreement confirmation is shown first and only its submit path continues. Cancelling
 * that confirmation submits nothing.
 */
package com.alibaba.android.halo.cashier.events;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.cashier.status.AggrementCallback;
import com.alibaba.android.halo.cashier.status.StatusManager;
import com.alibaba.android.halo.cashier.utils.TrackerUtils;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;

public class SubmitSubscriber extends BaseSubscriber {
    public static final String TAG = "submit";

    @Override protected void onHandleEvent(BaseEvent event) {
        StatusManager statusManager = new StatusManager(mContext);
        boolean needRemind = false;
        try {
            // getBoolean returns a Boolean, so a missing flag fails when unboxed; the catch then
            // leaves needRemind false.
            needRemind = mComponent.getFields().getBoolean("needAgreementPaymentRemind");
        } catch (Exception e) {
        }
        if (needRemind && statusManager.needRemind()) {
            statusManager.showAggrementPayConfirm(new AggrementCallback() {
                @Override public void submit() {
                    doSubmit();
                }

                @Override public void cancel() {
                }
            });
        } else {
            doSubmit();
        }
    }

    private void doSubmit() {
        // Submits first, then tracks. autoPay_sel records whether a component whose type contains
        // "aggrementpay" has selected true; if several match, the last one in the list decides.
        mHaloEngine.submit(mEvent);

        HashMap<String, String> extParams = new HashMap<>();
        boolean submitAutoPay = false;
        for (IDMComponent component : mHaloEngine.getDmContext().getComponents()) {
            if (component.getType().contains("aggrementpay")) {
                submitAutoPay = Boolean.TRUE.equals(component.getFields().getBoolean("selected"));
            }
        }
        extParams.put("autoPay_sel", String.valueOf(submitAutoPay));
        TrackerUtils.sendTracker(mHaloEngine, null, extParams);
    }
}
