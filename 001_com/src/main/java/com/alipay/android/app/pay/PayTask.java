package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Pays an order and reports to the listener, at once and on the calling thread. The result comes
 * from {@link com.alipay.sdk.app.PayTask}: "6001" (cancelled, unpaid) unless a test has called
 * {@link com.alipay.sdk.app.PayTask#setTestResultStatus}; "9000" is the only success.
 */
public class PayTask {

    /** Payment outcome: resultStatus, memo and result text of the payment. */
    public interface OnPayListener {
        void onPaySuccess(Context context, String resultStatus, String memo, String result);

        void onPayFailed(Context context, String resultStatus, String memo, String result);
    }

    private final Activity activity;
    private final OnPayListener listener;

    public PayTask(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Pays orderInfo; returnUrl is where the cashier would lead back to. */
    public void pay(String orderInfo, String returnUrl) {
        Map<String, String> result = new com.alipay.sdk.app.PayTask(activity).payV2(orderInfo, false);
        if (listener == null) {
            return;
        }
        String status = result.get("resultStatus");
        if ("9000".equals(status)) {
            listener.onPaySuccess(activity, status, result.get("memo"), result.get("result"));
        } else {
            listener.onPayFailed(activity, status, result.get("memo"), result.get("result"));
        }
    }
}
