/* Stand-in for the Ali pay SDK (com.alibaba.android.pay.*): every payment answers unpaid ("cancel") unless a test sets another result. See README. */
package com.alibaba.android.pay.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.pay.PayCallback;
import com.alibaba.android.pay.PayRequest;
import com.alibaba.android.pay.PayResultInfo;
import com.unionpay.UPPayAssistEx;

/**
 * Pays a {@link PayRequest} through UnionPay. There is no UnionPay (see {@link UPPayAssistEx}): the
 * payment's result, "cancel" unless a test set another there, comes back through
 * {@link #onActivityResult} on the main thread, as a result from the wallet would.
 */
public class UnionPay {

    public static final String MODE_RELEASE = "00";

    private final Context context;
    private PayCallback payCallback;
    private PayRequest request;

    public UnionPay(Context context) {
        this.context = context;
    }

    public static boolean checkWalletInstalled(Context context, String mode, String seType) {
        return UPPayAssistEx.checkWalletInstalled(context, mode, seType);
    }

    public UnionPay setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    public void pay(PayRequest request) {
        this.request = request;
        final Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.payResult());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onActivityResult(UPPayAssistEx.REQUEST_CODE, Activity.RESULT_OK, data);
            }
        });
    }

    /** Reads pay_result ("success", "fail", "cancel") and tells the callback. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || payCallback == null || request == null) {
            return;
        }
        String result = data.getStringExtra("pay_result");
        if (result == null) {
            return;
        }
        PayRequest r = request;
        request = null;
        PayResultInfo info = new PayResultInfo(result, null, r);
        if ("success".equalsIgnoreCase(result)) {
            payCallback.onPaySuccess(r.getSuccessReturnUrl(), info);
        } else if ("fail".equalsIgnoreCase(result)) {
            payCallback.onPayFailure(r.getFailReturnUrl(), info);
        } else {
            payCallback.onPayAbort(r.getUnknownReturnUrl(), info);
        }
    }
}
