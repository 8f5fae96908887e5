/*
 * Starts an external payment activity with the order info and reports its outcome through a
 * callback. startPay registers a new receiver with the app-local broadcast manager for the pay
 * failed and pay success actions, then launches the activity. The receiver turns the first result
 * it gets into one callback call and then unregisters itself.
 */
package com.dradator.shopcore.adapter.third.ali;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 阿里支付
 */
public final class AliPayHelper {

    public interface AliPayCallBack {
        /**
         * 支付成功
         */
        void paySuccess();

        /**
         * 支付失败
         * @param errorCode 错误码
         */
        void payFailed(int errorCode);

        /**
         * 支付取消
         */
        void payCancel();
    }

    public static void startPay(Context context, String json, AliPayCallBack callBack) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        PayResultReceiver receiver = new PayResultReceiver(callBack);
        // The receiver is registered before the activity starts, so a result sent back after
        // launch has a listener waiting.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        Intent intent = new Intent();
        intent.setPackage("com.taobao.quatavio");
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", json);
        context.startActivity(intent);
    }

    public static final class PayResultReceiver extends BroadcastReceiver {
        public AliPayCallBack callback;

        public PayResultReceiver(AliPayCallBack payCallBack) {
            this.callback = payCallBack;
        }
        
        @Override
        public final void onReceive(Context value, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, value, intent);
            if (intent == null) {
                return;
            }
            if (callback != null) {
                // The filter admits only these two actions, so any intent that is not a failure is
                // treated as a success.
                if ("com.alipay.android.app.pay.ACTION_PAY_FAILED".equals(intent.getAction())) {
                    String statusCode = intent.getStringExtra("resultStatus");
                    // For example, "8000" gives payFailed(1), "6001" gives payCancel(), and any
                    // other status, including a missing extra, gives payFailed(2).
                    if (TextUtils.equals(statusCode, "8000")) {
                        callback.payFailed(1);
                    } else if (TextUtils.equals(statusCode, "6001")) {
                        callback.payCancel();
                    } else {
                        callback.payFailed(2);
                    }
                } else {
                    callback.paySuccess();
                }
            }
            // The receiver is removed even when callback is null, so each receiver handles only
            // one result. A null intent returns earlier and leaves it registered.
            LocalBroadcastManager.getInstance(value).unregisterReceiver(this);
        }
    }
}
