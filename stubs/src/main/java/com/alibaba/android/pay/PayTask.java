/* Stand-in for the Ali pay SDK (com.alibaba.android.pay.*): every payment answers unpaid ("cancel"). See README. */
package com.alibaba.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Pays a prepared {@link PayRequest} through its channel. There is no channel: the payment ends
 * "cancel" ({@link PayCallback#onPayAbort}). The answer comes on the main thread; the monitor hears
 * the start and the end.
 */
public class PayTask {

    public static final String UNPAID = "cancel";

    private String alipayExtendParams;
    private String wxAppId;
    private ICashierAlarmMonitor monitor;

    /** The result a payment ends with now. */
    public static String result() {
        return UNPAID;
    }

    public PayTask setAlipayExtendParams(String alipayExtendParams) {
        this.alipayExtendParams = alipayExtendParams;
        return this;
    }

    public PayTask setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public PayTask setMonitor(ICashierAlarmMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    public void executePay(Activity activity, final PayRequest request, final PayCallback callback,
                           PayInterceptor interceptor) {
        final ICashierAlarmMonitor m = monitor;
        if (m != null) {
            m.commitFinishTaskStart(request);
        }
        final String status = result();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(status, request, callback, m);
            }
        });
    }

    /** Hands a payment's end to the callback and the monitor. */
    static void deliver(String status, PayRequest request, PayCallback callback, ICashierAlarmMonitor monitor) {
        PayResultInfo info = new PayResultInfo(status, null, request);
        String successUrl = request == null ? null : request.getSuccessReturnUrl();
        String failUrl = request == null ? null : request.getFailReturnUrl();
        String unknownUrl = request == null ? null : request.getUnknownReturnUrl();
        if ("success".equalsIgnoreCase(status)) {
            if (monitor != null) {
                monitor.commitFinishTaskSuccess(request, info);
            }
            if (callback != null) {
                callback.onPaySuccess(successUrl, info);
            }
        } else if ("fail".equalsIgnoreCase(status)) {
            if (monitor != null) {
                monitor.commitFinishTaskFailed(request, info);
            }
            if (callback != null) {
                callback.onPayFailure(failUrl, info);
            }
        } else {
            if (monitor != null) {
                monitor.commitFinishTaskCancel(request, info);
            }
            if (callback != null) {
                callback.onPayAbort(unknownUrl, info);
            }
        }
    }
}
