package com.alipay.android.phone.onsitepay.sdk.biz.adapter;

import android.content.Context;

import com.alipay.android.phone.onsitepay.sdk.biz.provider.CashierProvider;

import org.json.JSONObject;

/** Opens the cashier for an order; the callback hears the pay result's parameters. */
public class OnsitePayCashierAdapter {

    /** Hears the cashier's result (its parameters as a string). */
    public interface Callback {
        void onResult(String result);
    }

    public void openCashier(Context context, String orderString, JSONObject extendParams, Callback callback) {
        CashierProvider.openCashier(context, orderString, extendParams, callback);
    }
}
