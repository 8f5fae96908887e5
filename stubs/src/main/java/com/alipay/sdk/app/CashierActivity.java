/* Stand-in for the Alipay SDK (com.alipay.sdk.*): every payment answers unpaid (6001, cancelled) unless a test sets another result. See README. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The Alipay cashier that the app opens with the action {@code com.alipay.mobilepay.android} and
 * the order in the extra {@code order_info}. It shows nothing: it keeps the order, sends the local
 * broadcast {@code com.alipay.android.app.pay.ACTION_PAY_FAILED} with the extra resultStatus
 * (see {@link PayTask#resultStatus()}: "6001" unless a test set another; "9000" sends
 * ACTION_PAY_SUCCESS) and closes.
 */
public class CashierActivity extends Activity {

    public static final String ACTION = "com.alipay.mobilepay.android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        PayTask.record(request == null ? null : request.getStringExtra("order_info"));
        String status = PayTask.resultStatus();
        Intent result = new Intent("9000".equals(status) ? "com.alipay.android.app.pay.ACTION_PAY_SUCCESS"
                : "com.alipay.android.app.pay.ACTION_PAY_FAILED");
        result.putExtra("resultStatus", status);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(result);
        finish();
    }
}
