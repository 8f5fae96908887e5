/*
 * Launches the in-app cashier activity for an order and reports the pay result back to a callback.
 * Before starting the activity it registers a one-shot local broadcast receiver for the success
 * and failure actions. When either action arrives, the receiver unregisters itself, turns the
 * intent extras into a JSON string and hands that string to the callback on a new thread.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.android.phone.onsitepay.sdk.biz.adapter.OnsitePayCashierAdapter;
import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.ConvertUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.json.JSONObject;

public class CashierProvider {
    public static final String TAG = "[CashierProvider]";

    private static final String PAY_RESULT_SUCCESS = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";
    private static final String PAY_RESULT_FAILED = "com.alipay.android.app.pay.ACTION_PAY_FAILED";

    /**
     * A null extendParams is sent as an empty string.
     */
    public static void openCashier(Context context, String orderString, JSONObject extendParams, OnsitePayCashierAdapter.Callback cb) {
        String extendParamsString = extendParams != null ? extendParams.toString() : "";
        OspManager.get().getLogProvider().info(TAG, "openCashier: orderString=" + orderString + ", extendParams=" + extendParams);
        CashierPayBroadcast broadcast = new CashierPayBroadcast(cb);
        // Registering before startActivity means a result broadcast sent as soon as the activity
        // starts is not missed. Each call makes its own receiver, so concurrent calls each get
        // their own result.
        broadcast.register();

        // This calls the private three-argument overload that builds and fires the intent.
        openCashier(context, orderString, extendParamsString);
    }

    private static void openCashier(Context context, String orderString, String extendParamsString) {
        Intent intent = new Intent();
        String packageName = context.getPackageName();
        intent.setPackage(packageName);
        // The target class is named by a string in the caller's own package.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
        // start the activity.
        intent.setClassName(context, "com.alipay.android.app.pay.MiniLaucherActivity");
        intent.putExtra("order_info", orderString);
        intent.putExtra("extend_params", extendParamsString);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Holds the caller's callback until the first success or failure broadcast arrives.
     */
    private static class CashierPayBroadcast extends BroadcastReceiver {
        OnsitePayCashierAdapter.Callback cb;

        public CashierPayBroadcast(OnsitePayCashierAdapter.Callback cb) {
            this.cb = cb;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Unregistering before any other work makes the receiver fire at most once, even if
            // the other action is broadcast later.
            unregister();

            Bundle bundle = intent.getExtras();
            OspManager.get().getLogProvider().info(TAG, "onResult: result=" + bundle);
            if (cb != null) {
                // Every extra in the bundle is converted to JSON and the result is passed as a
                // string.
                JSONObject paramsJson = ConvertUtils.bundleToJson(bundle);
                String paramsString = paramsJson.toString();
                OspManager.get().getLogProvider().info(TAG, "onResult: result string=" + paramsString);
                // The callback runs off the broadcast thread, so a slow or blocking callback does
                // not hold up the receiver.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cb.onResult(paramsString);
                    }
                }).start();
            }
        }

        public void register() {
            // Unregistering first means repeated register calls on the same instance do not add it
            // twice. Registration uses OspManager's stored context, and any failure is silently
            // ignored.
            unregister();
            IntentFilter intent_filter = new IntentFilter();
            intent_filter.addAction(PAY_RESULT_SUCCESS);
            intent_filter.addAction(PAY_RESULT_FAILED);
            try {
                LocalBroadcastManager.getInstance(OspManager.get().getContext())
                        .registerReceiver(this, intent_filter);
            } catch (Throwable ignored) {
            }
        }

        /**
         * Unregistering an instance that was never registered throws, and that exception is
         * swallowed here.
         */
        private void unregister() {
            try {
                LocalBroadcastManager.getInstance(OspManager.get().getContext()).unregisterReceiver(this);
            } catch (Throwable ignored) {
            }
        }
    }
}
